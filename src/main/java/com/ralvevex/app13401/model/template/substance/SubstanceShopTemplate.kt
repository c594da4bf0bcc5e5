/*
 * Supplies the Substance look for the shop screens by overriding AbstractShopTemplate's factory
 * methods. Each method returns one piece of the shop UI: a view holder built on a Substance
 * layout, an adapter, a fragment, a layout or font resource id, or a color list. View-holder
 * factories inflate their layout against the parent without attaching it, then wrap the view,
 * passing along the MenuController where the holder needs it. Brand-dependent styling reads
 * brandColor or brandGradient from the MenuController at call time. The class declares no fields,
 * so the methods can be called in any order.
 */
package com.ralvevex.app13401.model.template.substance

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.fullscreenimagegallery.EssentialFullscreenImageGalleryActivity
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app13401.fragment.account.logindialog.SubstanceLoginDialogFragment
import com.ralvevex.app13401.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app13401.fragment.shop.category.SubstanceShopCategoriesFragment
import com.ralvevex.app13401.fragment.shop.finalize.BaseFinalizePurchaseFragment
import com.ralvevex.app13401.fragment.shop.finalize.SubstanceFinalizePurchaseFragment
import com.ralvevex.app13401.fragment.shop.mycart.BaseCartFragment
import com.ralvevex.app13401.fragment.shop.mycart.SubstanceCartFragment
import com.ralvevex.app13401.fragment.shop.productdetails.SubstanceProductDetailsFragment
import com.ralvevex.app13401.fragment.shop.productdetails.aboutproduct.BaseAboutProductFragment
import com.ralvevex.app13401.fragment.shop.productdetails.aboutproduct.SubstanceAboutProductFragment
import com.ralvevex.app13401.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app13401.fragment.shop.productlist.BaseProductListFragment
import com.ralvevex.app13401.fragment.shop.productlist.SubstanceProductListFragment
import com.ralvevex.app13401.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.app13401.fragment.shop.shoppingdialog.SubstanceShoppingDialogFragment
import com.ralvevex.app13401.fragment.shop.subproduct.BaseIngredientsListFragment
import com.ralvevex.app13401.fragment.shop.subproduct.SubstanceIngredientsListFragment
import com.ralvevex.app13401.model.file.geekFile.GeekFile
import com.ralvevex.app13401.model.shop.ShopCategoryModel
import com.ralvevex.app13401.model.shop.productdetails.Description
import com.ralvevex.app13401.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13401.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app13401.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.app13401.recycler.adapter.shop.SubstanceProductAdapter
import com.ralvevex.app13401.recycler.holder.payment.BasePaymentTypeViewHolder
import com.ralvevex.app13401.recycler.holder.payment.SubstancePaymentTypeViewHolder
import com.ralvevex.app13401.recycler.holder.shop.cart.BaseCartViewHolder
import com.ralvevex.app13401.recycler.holder.shop.cart.SubstanceCartViewHolder
import com.ralvevex.app13401.recycler.holder.shop.category.BaseShopCategoryViewHolder
import com.ralvevex.app13401.recycler.holder.shop.category.SubstanceShopImageCategoryViewHolder
import com.ralvevex.app13401.recycler.holder.shop.dimensionpicker.BaseDimensionViewHolder
import com.ralvevex.app13401.recycler.holder.shop.dimensionpicker.SubstanceDimensionColorViewHolder
import com.ralvevex.app13401.recycler.holder.shop.dimensionpicker.SubstanceDimensionTextViewHolder
import com.ralvevex.app13401.recycler.holder.shop.finalize.BaseDeliveryProviderViewHolder
import com.ralvevex.app13401.recycler.holder.shop.productpropose.BaseProposeProductViewHolder
import com.ralvevex.app13401.recycler.holder.shop.productpropose.SubstanceProposeProductViewHolder
import com.ralvevex.app13401.util.stylefactory.substanceButtonBg

class SubstanceShopTemplate : AbstractShopTemplate() {

    /**
     * The onUpdateListener is handed to the holder unchanged, so the holder decides when the cart
     * screen refreshes.
     */
    override fun createCartViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                      menuController: MenuController, onUpdateListener: () -> Unit): BaseCartViewHolder {
        // Passing parent with attachToRoot false lets the layout take its params from the parent
        // while leaving attachment to RecyclerView.
        val itemView = inflater.inflate(R.layout.item_cart_substance, parent, false)
        return SubstanceCartViewHolder(itemView, menuController, onUpdateListener)
    }

    /**
     * The adapter gets the MenuController so its rows can be styled from brand values.
     */
    override fun createProductListAdapter(menuController: MenuController) : FilterableProductsListAdapter<*> {
        return SubstanceProductAdapter(menuController)
    }

    /**
     * Internal and top-level categories get the same image-category holder and layout here;
     * isInternalCategory does not change the result.
     */
    override fun createShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController,
                                                isInternalCategory: Boolean): BaseShopCategoryViewHolder {
        val itemView = inflater.inflate(shopCategoryLayoutItemId(), parent, false)
        return SubstanceShopImageCategoryViewHolder(itemView, menuController)
    }

    /**
     * Builds exactly what createShopCategoriesViewHolder builds, through the shared
     * shopCategoryLayoutItemId, so both paths render categories the same way.
     */
    override fun getShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController,
                                             internalCategory: Boolean): BaseShopCategoryViewHolder {
        val itemView = inflater.inflate(shopCategoryLayoutItemId(), parent, false)
        return SubstanceShopImageCategoryViewHolder(itemView, menuController)
    }

    /**
     * Uses the item_product_propose layout rather than a Substance-named one, wrapped in the
     * Substance holder.
     */
    override fun createProposeProductViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): BaseProposeProductViewHolder {
        val itemView = inflater.inflate(R.layout.item_product_propose, parent, false)
        return SubstanceProposeProductViewHolder(itemView, menuController)
    }

    /**
     * Builds the same holder and layout as createProposeProductViewHolder.
     */
    override fun getProposeProductViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): BaseProposeProductViewHolder {
        val itemView = layoutInflater.inflate(R.layout.item_product_propose, parent, false)
        return SubstanceProposeProductViewHolder(itemView, menuController)
    }

    /**
     * Styling comes only from the Substance layout; the holder itself is the base class.
     */
    override fun createDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder {
        val itemView = inflater.inflate(R.layout.item_delivery_provider_substance, parent, false)
        return BaseDeliveryProviderViewHolder(itemView)
    }

    /**
     * Builds the same holder and layout as createDeliveryProviderViewHolder.
     */
    override fun getDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder {
        val itemView = inflater.inflate(R.layout.item_delivery_provider_substance, parent, false)
        return BaseDeliveryProviderViewHolder(itemView)
    }

    override fun createCategoriesFragment(): BaseShopCategoriesFragment = SubstanceShopCategoriesFragment.newInstance()

    /**
     * This overload passes the chosen category to newInstance, while the no-argument overload
     * calls newInstance with nothing.
     */
    override fun createCategoriesFragment(category: ShopCategoryModel): BaseShopCategoriesFragment {
        return SubstanceShopCategoriesFragment.newInstance(category)
    }

    override fun createProductListFragment(category: ShopCategoryModel): BaseProductListFragment {
        return SubstanceProductListFragment.newInstance(category)
    }

    /**
     * Only the numeric product id is handed over, so the details fragment must resolve the product
     * from that id.
     */
    override fun createProductDetailsFragment(productId: Int): BaseProductDetailsFragment {
        return SubstanceProductDetailsFragment.newInstance(productId)
    }

    override fun createIngredientsListFragment(productModel: ProductModel): BaseIngredientsListFragment {
        return SubstanceIngredientsListFragment.newInstance(productModel)
    }

    override fun createAboutProductFragment(aboutProductModels: List<Description>): BaseAboutProductFragment {
        return SubstanceAboutProductFragment.newInstance(aboutProductModels)
    }

    /**
     * Built with its constructor rather than a newInstance factory, so it receives no arguments.
     */
    override fun createCartFragment(): BaseCartFragment = SubstanceCartFragment()

    /**
     * The cart list is passed into the fragment through newInstance.
     */
    override fun createFinalizePurchaseFragment(cart: List<ProductModel>): BaseFinalizePurchaseFragment {
        return SubstanceFinalizePurchaseFragment.newInstance(cart)
    }

    override fun createShoppingDialogFragment(): BaseShoppingDialogFragment = SubstanceShoppingDialogFragment.newInstance()

    override fun createLoginDialogFragment(): BaseLoginDialogFragment {
        return SubstanceLoginDialogFragment.newInstance()
    }

    /**
     * Dimension options are laid out three per row; for example, seven options fill rows of 3, 3
     * and 1.
     */
    override fun getDimensionsLayoutManager(context: Context): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 3)
    }

    /**
     * Only the background is set here; unlike initCartCheckoutButton, the text color is left as
     * the layout defines it.
     */
    override fun initConfirmPickButton(confirmPickBtn: Button, menuController: MenuController, resources: Resources) {
        confirmPickBtn.background = substanceButtonBg(resources, menuController.brandGradient)
    }

    /**
     * Text dimensions and color dimensions use separate Substance layouts and holders.
     */
    override fun getDimensionTextViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDimensionViewHolder {
        val itemView = inflater.inflate(R.layout.item_substance_dimension_text, parent, false)
        return SubstanceDimensionTextViewHolder(itemView)
    }

    override fun getDimensionColorViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDimensionViewHolder {
        val itemView = inflater.inflate(R.layout.item_substance_dimension_color, parent, false)
        return SubstanceDimensionColorViewHolder(itemView)
    }

    /**
     * ColorStateList takes the first state set that matches a view. A checked option matches the
     * first entry and gets brandColor. Any option that is not checked matches the second entry and
     * gets the grey background.
     */
    override fun createProductOptionBackgroundColors(context: Context, menuController: MenuController): ColorStateList {
        val states = arrayOf(intArrayOf(android.R.attr.state_checked),
                intArrayOf(-android.R.attr.state_checked))

        // Colors line up by index with states: index 0 goes with checked and index 1 with not
        // checked.
        val colors = intArrayOf(menuController.brandColor,
                ContextCompat.getColor(context, R.color.grey_color_background))

        return ColorStateList(states, colors)
    }

    /**
     * An enabled option matches the first entry and gets the primary Substance text color. A
     * disabled one falls to the second entry and gets the secondary color.
     */
    override fun createProductOptionTextColors(context: Context, menuController: MenuController): ColorStateList {
        val states = arrayOf(intArrayOf(android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_enabled))

        val colors = intArrayOf(ContextCompat.getColor(context, R.color.text_color_primary_substance),
                ContextCompat.getColor(context, R.color.text_color_secondary_substance))

        return ColorStateList(states, colors)
    }

    /**
     * Font resource ids are returned, not loaded fonts, so the caller resolves them.
     */
    override fun getTextOptionFont(): Int {
        return R.font.avenir_roman
    }

    override fun getOptionTitleFont(): Int {
        return R.font.avenir_black
    }

    /**
     * Option titles get no extra top margin in this template.
     */
    override fun getOptionTitleMarginTopDp(): Int {
        return 0
    }

    /**
     * The layout id is returned for the caller to inflate.
     */
    override fun getIngredientCartItemLayoutId(): Int {
        return R.layout.item_cart_ingredients_substance
    }

    override fun getDiscountedProductItemLayoutId(): Int {
        return R.layout.item_substance_discounted_product
    }

    /**
     * The continue-shopping button on the empty cart gets the same gradient background and white
     * text as the checkout button by reusing initCartCheckoutButton.
     */
    override fun initCartEmptyLayout(activity: Activity, continueShoppingBtn: Button,
                                     menuController: MenuController) {
        initCartCheckoutButton(activity, continueShoppingBtn, menuController)
    }

    /**
     * Inflation happens inline, with the same unattached-to-parent rule as the other holder
     * factories.
     */
    override fun createPaymentTypeViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController) : BasePaymentTypeViewHolder {
        return SubstancePaymentTypeViewHolder(inflater.inflate(R.layout.item_payment_type_substance, parent, false), menuController)
    }

    /**
     * Opens the EssentialFullscreenImageGalleryActivity; the files list and position are passed on
     * to its createIntent as they are.
     */
    override fun createFullscreenImageGalleryIntent(context: Context, files: List<GeekFile>, position: Int): Intent {
        return EssentialFullscreenImageGalleryActivity.createIntent(context, files, position)
    }

    /**
     * Both category view-holder factories read their layout from here, so changing it changes
     * both.
     */
    private fun shopCategoryLayoutItemId() = R.layout.item_shop_category_substance

    /**
     * The background comes from substanceButtonBg, built from activity.resources and the brand
     * gradient at call time.
     */
    override fun initCartCheckoutButton(activity: Activity, checkoutBtn: Button, menuController: MenuController) {
        checkoutBtn.background = substanceButtonBg(activity.resources, menuController.brandGradient)
        // Text is set to white so it reads on the brand gradient, whatever color the layout set.
        checkoutBtn.setTextColor(Color.WHITE)
    }

    /**
     * Returns the Substance layout resource for about-product detail items.
     */
    override fun getAboutProductItemLayoutId() = R.layout.item_substance_about_product_details

    /**
     * Returns the Substance layout resource for product ingredient items.
     */
    override fun getProductIngredientsItemLayoutId(): Int {
        return R.layout.item_ingredient_substance
    }
}

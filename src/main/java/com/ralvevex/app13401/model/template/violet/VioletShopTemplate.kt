/*
 * Supplies the Violet look for the shop screens by implementing AbstractShopTemplate. Its methods
 * build the view holders, fragments, adapter, gallery intent and layout manager that shop screens
 * ask for, and return fixed layout, font and spacing values. Other methods build color state lists
 * or restyle buttons that callers pass in, using the brand color read from MenuController. The
 * class keeps no fields, so calls can come in any order and each result depends only on its
 * arguments. View-holder layouts are inflated either through the parent.inflate extension or
 * through inflater.inflate with attachToRoot set to false.
 */
package com.ralvevex.app13401.model.template.violet

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.fullscreenimagegallery.VioletFullscreenImageGalleryActivity
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.account.logindialog.BlueberryLoginDialogFragment
import com.ralvevex.app13401.fragment.shop.category.violetshopcategories.VioletFullScreenShopCategoryFragment
import com.ralvevex.app13401.fragment.shop.category.violetshopcategories.VioletShopCategoriesFragment
import com.ralvevex.app13401.fragment.shop.finalize.VioletFinalizePurchaseFragment
import com.ralvevex.app13401.fragment.shop.mycart.VioletCartFragment
import com.ralvevex.app13401.fragment.shop.productdetails.VioletProductDetailsFragment
import com.ralvevex.app13401.fragment.shop.productdetails.aboutproduct.BlueberryAboutProductFragment
import com.ralvevex.app13401.fragment.shop.productlist.VioletProductListFragment
import com.ralvevex.app13401.fragment.shop.shoppingdialog.BlueberryShoppingDialogFragment
import com.ralvevex.app13401.fragment.shop.subproduct.VioletIngredientsListFragment
import com.ralvevex.app13401.model.file.geekFile.GeekFile
import com.ralvevex.app13401.model.shop.ShopCategoryModel
import com.ralvevex.app13401.model.shop.productdetails.Description
import com.ralvevex.app13401.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13401.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app13401.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.app13401.recycler.adapter.shop.VioletProductAdapter
import com.ralvevex.app13401.recycler.holder.payment.VioletPaymentTypeViewHolder
import com.ralvevex.app13401.recycler.holder.shop.cart.BaseCartViewHolder
import com.ralvevex.app13401.recycler.holder.shop.cart.VioletCartViewHolder
import com.ralvevex.app13401.recycler.holder.shop.category.BaseShopCategoryViewHolder
import com.ralvevex.app13401.recycler.holder.shop.category.VioletShopImageCategoryViewHolder
import com.ralvevex.app13401.recycler.holder.shop.dimensionpicker.BlueberryDimensionsColorViewHolder
import com.ralvevex.app13401.recycler.holder.shop.dimensionpicker.BlueberryDimensionsTextViewHolder
import com.ralvevex.app13401.recycler.holder.shop.finalize.BaseDeliveryProviderViewHolder
import com.ralvevex.app13401.recycler.holder.shop.finalize.VioletDeliveryProviderViewHolder
import com.ralvevex.app13401.recycler.holder.shop.productpropose.BaseProposeProductViewHolder
import com.ralvevex.app13401.recycler.holder.shop.productpropose.VioletProposeProductViewHolder
import com.ralvevex.app13401.util.extension.android.colorizeDrawable
import com.ralvevex.app13401.util.extension.android.inflate

/**
 * Holds no state, so one instance can serve every screen that needs a Violet-styled piece. Some
 * methods hand back Blueberry classes and layouts because the Violet style shares them.
 */
class VioletShopTemplate : AbstractShopTemplate() {

    override fun createCartViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        menuController: MenuController,
        onUpdateListener: () -> Unit
    ): BaseCartViewHolder {
        // The cart row layout is inflated against parent so that it gets the parent's layout
        // params. onUpdateListener is handed on to the holder, which decides when to call it.
        return VioletCartViewHolder(parent.inflate(R.layout.item_cart_violet),
            menuController, onUpdateListener)
    }

    override fun createShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup,
        menuController: MenuController, isInternalCategory: Boolean): BaseShopCategoryViewHolder {
        // true gives a text-only category row wrapped in the base holder; false gives the
        // image-based row wrapped in the Violet holder.
        return if (isInternalCategory) {
            BaseShopCategoryViewHolder(parent.inflate(R.layout.item_violet_category_name), menuController)
        } else {
            VioletShopImageCategoryViewHolder(parent.inflate(R.layout.item_category_violet), menuController)
        }
    }

    /**
     * Has the same branch as createShopCategoriesViewHolder, so both return the same holder type
     * for the same flag.
     */
    override fun getShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup,
        menuController: MenuController, internalCategory: Boolean): BaseShopCategoryViewHolder {
        return if (internalCategory) {
            BaseShopCategoryViewHolder(parent.inflate(R.layout.item_violet_category_name), menuController)
        } else {
            VioletShopImageCategoryViewHolder(parent.inflate(R.layout.item_category_violet), menuController)
        }
    }

    override fun createProposeProductViewHolder(inflater: LayoutInflater, parent: ViewGroup,
        menuController: MenuController): VioletProposeProductViewHolder {
        return VioletProposeProductViewHolder(parent.inflate(R.layout.item_product_propose_violet),
            menuController)
    }

    /**
     * Builds the same holder and layout as createProposeProductViewHolder but exposes it through
     * the base type.
     */
    override fun getProposeProductViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup,
        menuController: MenuController): BaseProposeProductViewHolder {
        return VioletProposeProductViewHolder(parent.inflate(R.layout.item_product_propose_violet),
            menuController)
    }

    override fun createCategoriesFragment(): VioletShopCategoriesFragment {
        return VioletShopCategoriesFragment.newInstance()
    }

    /**
     * This overload is for a single category shown full-screen, while the no-argument overload
     * returns the categories listing.
     */
    override fun createCategoriesFragment(category: ShopCategoryModel): VioletFullScreenShopCategoryFragment {
        return VioletFullScreenShopCategoryFragment.newInstance(category)
    }

    override fun createProductListFragment(category: ShopCategoryModel): VioletProductListFragment {
        return VioletProductListFragment.newInstance(category)
    }

    override fun createProductDetailsFragment(productId: Int): VioletProductDetailsFragment {
        return VioletProductDetailsFragment.newInstance(productId)
    }

    override fun createIngredientsListFragment(productModel: ProductModel): VioletIngredientsListFragment {
        return VioletIngredientsListFragment.newInstance(productModel)
    }

    /**
     * The about-product screen reuses the Blueberry fragment, passing the description list through
     * unchanged.
     */
    override fun createAboutProductFragment(
        aboutProductModels: List<Description>
    ): BlueberryAboutProductFragment {
        return BlueberryAboutProductFragment.newInstance(aboutProductModels)
    }

    override fun createCartFragment(): VioletCartFragment {
        // Built with its constructor, unlike the other fragments, so it is created without an
        // arguments bundle from this template.
        return VioletCartFragment()
    }

    override fun createFinalizePurchaseFragment(cart: List<ProductModel>): VioletFinalizePurchaseFragment {
        return VioletFinalizePurchaseFragment.newInstance(cart)
    }

    override fun createShoppingDialogFragment(): BlueberryShoppingDialogFragment {
        return BlueberryShoppingDialogFragment.newInstance()
    }

    override fun createLoginDialogFragment(): BlueberryLoginDialogFragment {
        return BlueberryLoginDialogFragment.newInstance()
    }

    override fun createProductListAdapter(menuController: MenuController): FilterableProductsListAdapter<*> {
        return VioletProductAdapter(menuController)
    }

    override fun createDeliveryProviderViewHolder(inflater: LayoutInflater,
        parent: ViewGroup): BaseDeliveryProviderViewHolder {
        // attachToRoot is false because the RecyclerView attaches item views itself; parent is
        // still passed so the root's layout params resolve.
        val view = inflater.inflate(R.layout.item_delivery_provider_violet, parent, false)
        return VioletDeliveryProviderViewHolder(view)
    }

    override fun createPaymentTypeViewHolder(inflater: LayoutInflater,
        parent: ViewGroup, menuController: MenuController): VioletPaymentTypeViewHolder {
        val view = inflater.inflate(R.layout.item_payment_type_violet, parent, false)
        return VioletPaymentTypeViewHolder(view, menuController)
    }

    override fun createFullscreenImageGalleryIntent(
        context: Context,
        files: List<@JvmSuppressWildcards GeekFile>,
        position: Int): Intent
    {
        return VioletFullscreenImageGalleryActivity.createIntent(context, files, position)
    }

    override fun getDimensionColorViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder
    {
        // Dimension pickers reuse the Blueberry color-swatch holder and layout.
        return BlueberryDimensionsColorViewHolder(parent.inflate(R.layout.item_blueberry_dimension_color))
    }

    override fun getDimensionTextViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder
    {
        return BlueberryDimensionsTextViewHolder(parent.inflate(R.layout.item_blueberry_dimension_text))
    }

    override fun getDimensionsLayoutManager(context: Context): RecyclerView.LayoutManager {
        // Dimension options scroll in a single horizontal row with reverseLayout false, so the
        // first item is at the start edge.
        return LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    override fun getAboutProductItemLayoutId(): Int {
        return R.layout.item_violet_about_product_details
    }

    override fun getDiscountedProductItemLayoutId(): Int {
        return R.layout.item_discounted_product_violet
    }

    override fun getOptionTitleMarginTopDp(): Int {
        // Returned as the plain number 24, and no density conversion happens here.
        return 24
    }

    override fun getOptionTitleFont(): Int {
        return R.font.avenir_heavy
    }

    override fun getTextOptionFont(): Int {
        return R.font.avenir_medium
    }

    override fun getIngredientCartItemLayoutId(): Int {
        return R.layout.item_cart_ingredients_violet
    }

    override fun getProductIngredientsItemLayoutId(): Int {
        return R.layout.item_ingredient_violet
    }

    override fun getDeliveryProviderViewHolder(
        inflater: LayoutInflater, parent: ViewGroup
    ): BaseDeliveryProviderViewHolder {
        // Builds the same holder from the same layout as createDeliveryProviderViewHolder.
        val view = inflater.inflate(R.layout.item_delivery_provider_violet, parent, false)
        return VioletDeliveryProviderViewHolder(view)
    }

    override fun initCartEmptyLayout(
        activity: Activity, continueShoppingBtn: Button,
        menuController: MenuController
    ) {
    }

    override fun createProductOptionTextColors(
        context: Context, menuController: MenuController
    ): ColorStateList {
        // ColorStateList uses the first entry whose states all match. An enabled option gets the
        // primary Violet text color, and one whose enabled flag is off matches the negated entry
        // and gets the secondary color.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_enabled),
            intArrayOf(-android.R.attr.state_enabled),
        )
        val colors = intArrayOf(
            ContextCompat.getColor(context, R.color.text_color_primary_violet),
            ContextCompat.getColor(context, R.color.text_color_secondary_violet))
        return ColorStateList(states, colors)
    }

    override fun initConfirmPickButton(
        confirmPickBtn: Button, menuController: MenuController, resources: Resources
    ) {
        // getDrawable can return null. The safe call then skips tinting, and the button background
        // is set to null.
        val drawable: Drawable? = ContextCompat.getDrawable(
            confirmPickBtn.context, R.drawable.background_violet_add_to_cart)
        // Tints the add-to-cart shape with the brand color, so the confirm button follows the
        // brand while keeping the drawable's shape.
        drawable?.colorizeDrawable(menuController.brandColor)
        confirmPickBtn.background = drawable
        confirmPickBtn.setTextColor(Color.WHITE)
        // Loads the label from a string resource through the button's own context, and turning off
        // all-caps keeps that text as written.
        confirmPickBtn.text = confirmPickBtn.context.getString(R.string.APPLY)
        confirmPickBtn.isAllCaps = false
    }

    override fun createProductOptionBackgroundColors(
        context: Context, menuController: MenuController
    ): ColorStateList {
        // Checked options get a black background and unchecked ones get grey. An option that is
        // both disabled and checked takes its text color from the text list and its background
        // from this one.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_checked),
        )
        val colors = intArrayOf(
            ContextCompat.getColor(context, android.R.color.black),
            ContextCompat.getColor(context, R.color.grey_color_background))
        return ColorStateList(states, colors)
    }

    override fun initCartCheckoutButton(
        activity: Activity, checkoutBtn: Button,
        menuController: MenuController
    ) {
        // An empty state array matches every state, so the brand color is applied whether the
        // button is pressed, disabled or idle.
        val colorStateList = ColorStateList(
            arrayOf(intArrayOf()),
            intArrayOf(menuController.brandColor)
        )
        // ViewCompat sets the tint through a call that also works on API levels older than the
        // framework's View.setBackgroundTintList. The button's existing background drawable stays
        // in place and only its tint changes.
        ViewCompat.setBackgroundTintList(checkoutBtn, colorStateList)
    }
}

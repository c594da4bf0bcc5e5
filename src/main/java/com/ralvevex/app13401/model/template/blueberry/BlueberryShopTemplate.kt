/*
 * Supplies the Blueberry look of the shop by implementing the factory hooks of
 * AbstractShopTemplate. Shop screens ask it for fragments, RecyclerView view holders, an adapter,
 * layout ids, fonts and color state lists. Each answer pairs a Blueberry layout or class with the
 * shared base type the caller expects. Colors that depend on the brand read
 * menuController.brandColor at call time, so one template instance serves any brand color. The
 * class holds no state of its own: each method builds a new object, returns a constant or styles
 * the button it is given, so calls need no particular order.
 */
package com.ralvevex.app13401.model.template.blueberry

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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.fullscreenimagegallery.EssentialFullscreenImageGalleryActivity
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app13401.fragment.account.logindialog.BlueberryLoginDialogFragment
import com.ralvevex.app13401.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app13401.fragment.shop.category.BlueberryShopCategoriesFragment
import com.ralvevex.app13401.fragment.shop.finalize.BaseFinalizePurchaseFragment
import com.ralvevex.app13401.fragment.shop.finalize.BlueberryFinalizePurchaseFragment
import com.ralvevex.app13401.fragment.shop.mycart.BaseCartFragment
import com.ralvevex.app13401.fragment.shop.mycart.BlueberryCartFragment
import com.ralvevex.app13401.fragment.shop.productdetails.BlueberryProductDetailsFragment
import com.ralvevex.app13401.fragment.shop.productdetails.aboutproduct.BaseAboutProductFragment
import com.ralvevex.app13401.fragment.shop.productdetails.aboutproduct.BlueberryAboutProductFragment
import com.ralvevex.app13401.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app13401.fragment.shop.productlist.BaseProductListFragment
import com.ralvevex.app13401.fragment.shop.productlist.BlueberryProductListFragment
import com.ralvevex.app13401.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.app13401.fragment.shop.shoppingdialog.BlueberryShoppingDialogFragment
import com.ralvevex.app13401.fragment.shop.subproduct.BaseIngredientsListFragment
import com.ralvevex.app13401.fragment.shop.subproduct.BlueberryIngredientsListFragment
import com.ralvevex.app13401.model.file.geekFile.GeekFile
import com.ralvevex.app13401.model.shop.ShopCategoryModel
import com.ralvevex.app13401.model.shop.productdetails.Description
import com.ralvevex.app13401.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13401.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app13401.recycler.adapter.shop.BlueberryProductAdapter
import com.ralvevex.app13401.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.app13401.recycler.holder.payment.BasePaymentTypeViewHolder
import com.ralvevex.app13401.recycler.holder.payment.BlueberryPaymentTypeViewHolder
import com.ralvevex.app13401.recycler.holder.shop.cart.BaseCartViewHolder
import com.ralvevex.app13401.recycler.holder.shop.cart.BlueberryCartViewHolder
import com.ralvevex.app13401.recycler.holder.shop.category.BaseShopCategoryViewHolder
import com.ralvevex.app13401.recycler.holder.shop.category.BlueberryShopImageCategoryViewHolder
import com.ralvevex.app13401.recycler.holder.shop.dimensionpicker.BlueberryDimensionsColorViewHolder
import com.ralvevex.app13401.recycler.holder.shop.dimensionpicker.BlueberryDimensionsTextViewHolder
import com.ralvevex.app13401.recycler.holder.shop.finalize.BaseDeliveryProviderViewHolder
import com.ralvevex.app13401.recycler.holder.shop.productpropose.BaseProposeProductViewHolder
import com.ralvevex.app13401.recycler.holder.shop.productpropose.BlueberryProposeProductViewHolder
import com.ralvevex.app13401.util.colorizeButtons
import com.ralvevex.app13401.util.stylefactory.filledRoundedButtonBg

class BlueberryShopTemplate : AbstractShopTemplate() {

    /**
     * Fills the button with a rounded background in the brand color and sets white text
     * explicitly, so the label stays readable on that fill whatever the brand color is.
     */
    override fun initCartCheckoutButton(activity: Activity, checkoutBtn: Button, menuController: MenuController) {
        checkoutBtn.background = filledRoundedButtonBg(activity.resources,
                menuController.brandColor)
        checkoutBtn.setTextColor(Color.WHITE)
    }

    /**
     * The empty-cart button reuses the checkout styling, so any change to initCartCheckoutButton
     * restyles both cart states.
     */
    override fun initCartEmptyLayout(activity: Activity, continueShoppingBtn: Button, menuController: MenuController) {
        initCartCheckoutButton(activity, continueShoppingBtn, menuController)
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches item views itself. Parent is
     * still passed so the item root's layout params resolve against it.
     */
    override fun createPaymentTypeViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController)
            : BasePaymentTypeViewHolder = BlueberryPaymentTypeViewHolder(
            inflater.inflate(R.layout.item_payment_type_blueberry, parent, false), menuController)

    /**
     * isInternalCategory is ignored, so internal and other categories get the same image-based
     * holder and layout.
     */
    override fun createShopCategoriesViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        menuController: MenuController,
        isInternalCategory: Boolean
    ): BaseShopCategoryViewHolder {
        return BlueberryShopImageCategoryViewHolder(inflater.inflate(R.layout.item_shop_category_blueberry, parent, false),
                menuController)
    }

    /**
     * Uses the shared item_product_propose layout rather than a Blueberry-specific one. The
     * getProposeProductViewHolder method below builds an identical holder.
     */
    override fun createProposeProductViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                                menuController: MenuController)
            = BlueberryProposeProductViewHolder(inflater.inflate(R.layout.item_product_propose, parent, false),
            menuController)

    override fun getProposeProductViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup,
                                             menuController: MenuController)
            : BaseProposeProductViewHolder = BlueberryProposeProductViewHolder(
            layoutInflater.inflate(R.layout.item_product_propose, parent, false), menuController)

    /**
     * Only the brand color is applied; the resources parameter is not used in this template.
     */
    override fun initConfirmPickButton(confirmPickBtn: Button, menuController: MenuController, resources: Resources) {
        colorizeButtons(menuController.brandColor, confirmPickBtn)
    }

    /**
     * Builds the same holder as createShopCategoriesViewHolder, and internalCategory is likewise
     * ignored.
     */
    override fun getShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                             menuController: MenuController, internalCategory: Boolean)
            : BaseShopCategoryViewHolder =
        BlueberryShopImageCategoryViewHolder(
            inflater.inflate(R.layout.item_shop_category_blueberry, parent, false), menuController)

    /**
     * Hands the files and position unchanged to the shared gallery activity's intent builder, so
     * this template adds no gallery styling of its own.
     */
    override fun createFullscreenImageGalleryIntent(context: Context, files: List<GeekFile>, position: Int): Intent {
        return EssentialFullscreenImageGalleryActivity.createIntent(context, files, position)
    }

    /**
     * Horizontal and not reversed, so dimension options scroll in a single row starting at the
     * start edge.
     */
    override fun getDimensionsLayoutManager(context: Context): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    /**
     * Holder for dimension options shown as text labels; the color-swatch variant is built by
     * getDimensionColorViewHolder.
     */
    override fun getDimensionTextViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): RecyclerView.ViewHolder {
        return BlueberryDimensionsTextViewHolder(
            inflater.inflate(
                R.layout.item_blueberry_dimension_text,
                parent,
                false
            )
        )
    }

    /**
     * Holder for dimension options shown as color swatches.
     */
    override fun getDimensionColorViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): RecyclerView.ViewHolder {
        return BlueberryDimensionsColorViewHolder(
            inflater.inflate(
                R.layout.item_blueberry_dimension_color,
                parent,
                false
            )
        )
    }

    /**
     * Uses the base holder class with a Blueberry layout, since no Blueberry subclass is used for
     * delivery providers. createDeliveryProviderViewHolder below returns the same thing.
     */
    override fun getDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup)
            : BaseDeliveryProviderViewHolder =
        BaseDeliveryProviderViewHolder(
            inflater.inflate(R.layout.item_delivery_provider_blueberry, parent, false)
        )

    override fun createDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup)
            : BaseDeliveryProviderViewHolder =
        BaseDeliveryProviderViewHolder(
            inflater.inflate(R.layout.item_delivery_provider_blueberry, parent, false)
        )

    /**
     * Creates the categories fragment without a category argument; the overload further down
     * passes a category through instead.
     */
    override fun createCategoriesFragment(): BaseShopCategoriesFragment {
        return BlueberryShopCategoriesFragment.newInstance()
    }

    /**
     * A ColorStateList returns the color of the first state set the view's state matches. For
     * example, a checked option matches the first row and gets brandColor, while an unchecked one
     * matches the negated row and gets the grey background.
     */
    override fun createProductOptionBackgroundColors(context: Context, menuController: MenuController): ColorStateList {
        val states = arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf(-android.R.attr.state_checked)
        )

        // Colors are indexed in parallel with states, so both arrays must keep the same length and
        // order.
        val colors = intArrayOf(
                menuController.brandColor,
                ContextCompat.getColor(context, R.color.grey_color_background)
        )

        return ColorStateList(states, colors)
    }

    /**
     * Row order decides the result because the first match wins. An enabled checked option gets
     * brandColor, and an enabled unchecked one gets the secondary text color. A disabled option
     * fails both earlier rows, since they require state_enabled, and falls to the inactive color
     * whether checked or not.
     */
    override fun createProductOptionTextColors(context: Context, menuController: MenuController): ColorStateList {
        val states = arrayOf(
                intArrayOf(android.R.attr.state_checked, android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_checked, android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_enabled)
        )

        val colors = intArrayOf(
                menuController.brandColor,
                ContextCompat.getColor(context, R.color.text_secondary_essential),
                ContextCompat.getColor(context, R.color.text_secondary_essential_inactive)
        )

        return ColorStateList(states, colors)
    }

    /**
     * Opens a categories fragment scoped to the given category.
     */
    override fun createCategoriesFragment(category: ShopCategoryModel): BaseShopCategoriesFragment {
        return BlueberryShopCategoriesFragment.newInstance(category)
    }

    /**
     * The product list receives the category it lists.
     */
    override fun createProductListFragment(category: ShopCategoryModel): BaseProductListFragment {
        return BlueberryProductListFragment.newInstance(category)
    }

    /**
     * Only the product id is passed; the details fragment gets nothing else from here.
     */
    override fun createProductDetailsFragment(productId: Int): BaseProductDetailsFragment {
        return BlueberryProductDetailsFragment.newInstance(productId)
    }

    /**
     * The ingredients list gets the whole product model rather than an id.
     */
    override fun createIngredientsListFragment(productModel: ProductModel): BaseIngredientsListFragment {
        return BlueberryIngredientsListFragment.newInstance(productModel)
    }

    override fun createAboutProductFragment(aboutProductModels: List<Description>): BaseAboutProductFragment {
        return BlueberryAboutProductFragment.newInstance(aboutProductModels)
    }

    /**
     * Built with its constructor directly, unlike the other fragments, and given no arguments.
     */
    override fun createCartFragment(): BaseCartFragment {
        return BlueberryCartFragment()
    }

    /**
     * The cart contents are passed into the finalize fragment at creation.
     */
    override fun createFinalizePurchaseFragment(cart: List<ProductModel>): BaseFinalizePurchaseFragment {
        return BlueberryFinalizePurchaseFragment.newInstance(cart)
    }

    override fun createShoppingDialogFragment(): BaseShoppingDialogFragment {
        return BlueberryShoppingDialogFragment.newInstance()
    }

    override fun createLoginDialogFragment(): BaseLoginDialogFragment {
        return BlueberryLoginDialogFragment.newInstance()
    }

    /**
     * onUpdateListener is passed through unchanged to the Blueberry cart holder along with the
     * brand controller.
     */
    override fun createCartViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        menuController: MenuController,
        onUpdateListener: () -> Unit
    ): BaseCartViewHolder {
        return BlueberryCartViewHolder(
            inflater.inflate(R.layout.item_cart_blueberry, parent, false),
            menuController,
            onUpdateListener
        )
    }

    /**
     * The star projection hides the adapter's item type, so callers can only use what
     * FilterableProductsListAdapter exposes.
     */
    override fun createProductListAdapter(menuController: MenuController): FilterableProductsListAdapter<*> {
        return BlueberryProductAdapter(menuController)
    }

    /**
     * Returns only a layout id; the caller does the inflating, as with the other layout-id getters
     * below.
     */
    override fun getAboutProductItemLayoutId(): Int {
        return R.layout.item_blueberry_about_product_details
    }

    override fun getDiscountedProductItemLayoutId(): Int {
        return R.layout.item_discounted_product_blueberry
    }

    override fun getProductIngredientsItemLayoutId(): Int {
        return R.layout.item_ingredient_blueberry
    }

    override fun getIngredientCartItemLayoutId(): Int {
        return R.layout.item_cart_ingredients_blueberry
    }

    /**
     * A top margin of 0 dp for option titles in this template.
     */
    override fun getOptionTitleMarginTopDp(): Int {
        return 0
    }

    /**
     * Option titles and text options both use the same montserrat_medium font resource.
     */
    override fun getOptionTitleFont(): Int {
        return R.font.montserrat_medium
    }

    override fun getTextOptionFont(): Int {
        return R.font.montserrat_medium
    }
}

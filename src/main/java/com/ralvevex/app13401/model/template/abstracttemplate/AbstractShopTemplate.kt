/*
 * Declares the shop template contract. The class has no state or code of its own; a subclass
 * implements every member and supplies the shop's fragments, view holders, adapters, intents,
 * colours, fonts and layout ids. Shop screens call these factories, so one subclass decides how
 * categories, product lists, product details, the cart, checkout and delivery look without the
 * callers changing. Several view holders come in both a get form and a create form with matching
 * parameters. Both forms are abstract, so a subclass must implement each one, and nothing here
 * links one to the other.
 */
package com.ralvevex.app13401.model.template.abstracttemplate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app13401.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app13401.fragment.shop.finalize.BaseFinalizePurchaseFragment
import com.ralvevex.app13401.fragment.shop.mycart.BaseCartFragment
import com.ralvevex.app13401.fragment.shop.productdetails.aboutproduct.BaseAboutProductFragment
import com.ralvevex.app13401.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app13401.fragment.shop.productlist.BaseProductListFragment
import com.ralvevex.app13401.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.app13401.fragment.shop.subproduct.BaseIngredientsListFragment
import com.ralvevex.app13401.model.file.geekFile.GeekFile
import com.ralvevex.app13401.model.shop.ShopCategoryModel
import com.ralvevex.app13401.model.shop.productdetails.Description
import com.ralvevex.app13401.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13401.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.app13401.recycler.holder.payment.BasePaymentTypeViewHolder
import com.ralvevex.app13401.recycler.holder.shop.cart.BaseCartViewHolder
import com.ralvevex.app13401.recycler.holder.shop.category.BaseShopCategoryViewHolder
import com.ralvevex.app13401.recycler.holder.shop.finalize.BaseDeliveryProviderViewHolder
import com.ralvevex.app13401.recycler.holder.shop.productpropose.BaseProposeProductViewHolder

abstract class AbstractShopTemplate {

    abstract fun getDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder

    /**
     * The flag is named internalCategory here but isInternalCategory in the create form. Either
     * way, the implementation receives it to choose how the holder is built.
     */
    abstract fun getShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController, internalCategory: Boolean): BaseShopCategoryViewHolder

    abstract fun createShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController, isInternalCategory: Boolean): BaseShopCategoryViewHolder

    /**
     * The option fonts are returned as plain Int values chosen by the subclass.
     */
    abstract fun getOptionTitleFont(): Int

    abstract fun getTextOptionFont(): Int

    /**
     * Returns an Int and never a fractional value, so the margin is limited to whole units.
     */
    abstract fun getOptionTitleMarginTopDp(): Int

    abstract fun getProposeProductViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): BaseProposeProductViewHolder

    abstract fun createProposeProductViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): BaseProposeProductViewHolder

    abstract fun getIngredientCartItemLayoutId(): Int

    abstract fun getProductIngredientsItemLayoutId(): Int

    abstract fun getDiscountedProductItemLayoutId(): Int

    abstract fun getAboutProductItemLayoutId(): Int

    /**
     * Resources are passed in with the button so the implementation can read values while styling
     * the button in place.
     */
    abstract fun initConfirmPickButton(confirmPickBtn: Button, menuController: MenuController, resources: Resources)

    /**
     * The checkout button and the empty-cart button both receive the hosting Activity, along with
     * the MenuController, for the implementation to use.
     */
    abstract fun initCartCheckoutButton(activity: Activity, checkoutBtn: Button, menuController: MenuController)

    abstract fun initCartEmptyLayout(activity: Activity, continueShoppingBtn: Button, menuController: MenuController)

    abstract fun createCartFragment(): BaseCartFragment

    abstract fun createShoppingDialogFragment(): BaseShoppingDialogFragment

    /**
     * This overload takes no category. The overload below builds the fragment for a specific
     * ShopCategoryModel.
     */
    abstract fun createCategoriesFragment(): BaseShopCategoriesFragment

    abstract fun createCategoriesFragment(category: ShopCategoryModel): BaseShopCategoriesFragment

    abstract fun createProductListFragment(category: ShopCategoryModel): BaseProductListFragment

    /**
     * The star projection lets callers use the adapter without knowing its item type, but they
     * cannot pass typed items into it.
     */
    abstract fun createProductListAdapter(menuController: MenuController): FilterableProductsListAdapter<*>

    /**
     * onUpdateListener is a no-argument callback handed to the holder. What an update means is
     * decided by whoever supplies it.
     */
    abstract fun createCartViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController, onUpdateListener: () -> Unit): BaseCartViewHolder

    abstract fun createPaymentTypeViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): BasePaymentTypeViewHolder

    abstract fun createDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder

    /**
     * The finalize screen receives the cart as a list of ProductModel values.
     */
    abstract fun createFinalizePurchaseFragment(cart: List<ProductModel>): BaseFinalizePurchaseFragment

    abstract fun createProductDetailsFragment(productId : Int): BaseProductDetailsFragment

    abstract fun createIngredientsListFragment(productModel: ProductModel): BaseIngredientsListFragment

    abstract fun createAboutProductFragment(aboutProductModels: List<Description>): BaseAboutProductFragment

    abstract fun createLoginDialogFragment(): BaseLoginDialogFragment

    /**
     * position indexes into files, so position 2 with three files refers to the last one. Keeping
     * position within range is left to the implementation.
     */
    abstract fun createFullscreenImageGalleryIntent(context: Context, files: List<GeekFile>, position: Int): Intent

    /**
     * A ColorStateList maps view states to colours, so option text can change colour with states
     * such as checked or selected. The background variant below works the same way.
     */
    abstract fun createProductOptionTextColors(context: Context, menuController: MenuController): ColorStateList

    abstract fun createProductOptionBackgroundColors(context: Context, menuController: MenuController): ColorStateList

    /**
     * The subclass chooses how the dimension options are laid out.
     */
    abstract fun getDimensionsLayoutManager(context: Context): RecyclerView.LayoutManager

    /**
     * The dimension holders are typed as plain RecyclerView.ViewHolder instead of a Base class, so
     * callers get no shop-specific methods on them.
     */
    abstract fun getDimensionTextViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder

    abstract fun getDimensionColorViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder
}

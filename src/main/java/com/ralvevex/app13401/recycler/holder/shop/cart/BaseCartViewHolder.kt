/*
 * Fills one cart row from a ProductModel: picture or placeholder, title, prices, a quantity picker
 * and a nested list of picked components. Subclasses add their own per-bind work through
 * onViewBind and call onRemoveFromCartClicked from their own remove control. bind stores the model
 * in product before anything else, because onViewBind, the picker callback, the click handlers,
 * the price setup and the component list all read that field. Quantity changes and removal both go
 * through a ProductCartManager and then call onUpdateListener so the owner can refresh.
 */
package com.ralvevex.app13401.recycler.holder.shop.cart

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.eventbus.shop.CartComponentRemovedEvent
import com.ralvevex.app13401.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13401.model.shop.productdetails.product.availableQuantity
import com.ralvevex.app13401.model.shop.productdetails.product.productPicture
import com.ralvevex.app13401.model.tool.ProductCartManager
import com.ralvevex.app13401.recycler.adapter.shop.cart.CartSubProductAdapter
import com.ralvevex.app13401.recycler.util.getValidCurrency
import com.ralvevex.app13401.recycler.util.showListProductPrices
import com.ralvevex.app13401.util.extension.android.visibleIf
import com.ralvevex.app13401.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13401.view.PositiveNumberPicker

abstract class BaseCartViewHolder(
        val root: View,
        protected val menuController: MenuController,
        private val onUpdateListener: () -> Unit
) : RecyclerView.ViewHolder(root) {

    /**
     * Set only by bind; reading it before the first bind throws
     * UninitializedPropertyAccessException, and that includes a tap on the photo or title, whose
     * listeners are attached in init.
     */
    protected lateinit var product: ProductModel

    private val productPhotoView: ImageView = root.findViewById(R.id.cart_product_photo)
    private val titleView: TextView = root.findViewById(R.id.cart_product_title)
    private val priceView: TextView = root.findViewById(R.id.cart_product_price)
    private val oldPriceView: TextView = root.findViewById(R.id.cart_product_old_price)
    private val subProductsRecycler: RecyclerView = root.findViewById(R.id.sub_products_recycler)
    private val cartIngredientsTitle: TextView = root.findViewById(R.id.cart_ingredients_title)
    private val placeholder: View = root.findViewById(R.id.placeholder)
    protected val counterHorizontalView: PositiveNumberPicker = root.findViewById(R.id.counter_view)

    /**
     * Read once at construction and used only for removal, while picker changes look up
     * menuController.productCartManager on each change.
     */
    private var productCartManager: ProductCartManager = menuController.productCartManager

    /**
     * Runs once per holder rather than per bind, so a recycled row does not collect extra click
     * listeners or divider decorations.
     */
    init {
        initClickListener()
        subProductsRecycler.addItemDecoration(
            DividerItemDecoration(subProductsRecycler.context, DividerItemDecoration.VERTICAL)
        )
    }

    fun bind(model: ProductModel) {
        product = model

        // Called after product is set and before the views are filled, so subclasses can read the
        // new product here.
        onViewBind()
        model.productPicture().takeIfNotNullNorEmpty()
        menuController.imageDownloader.downloadArtyGeekImage(productPhotoView, model.productPicture())
        // The placeholder is shown only when the picture is null or empty.
        placeholder.visibleIf(model.productPicture().isNullOrEmpty())

        // The limit, overflow text and callback are replaced on every bind, so a recycled row acts
        // on the current product and its stock.
        counterHorizontalView.maxNumber = model.availableQuantity()
        counterHorizontalView.overflowMessage =
                counterHorizontalView.context.getString(R.string.PRODUCT_IS_OUT_OF_STOCK)
        // The lambda reads the product field when the change happens, not when it is created; any
        // value other than +1 or -1 leaves the cart unchanged, but onUpdateListener still runs.
        counterHorizontalView.onCounterChange = { newValue ->
            menuController.productCartManager.apply {
                when (newValue) {
                    INCREMENTED -> incrementProductQuantity(product)
                    DECREMENTED -> decrementProductQuantity(product)
                }
            }
            onUpdateListener()
        }
        counterHorizontalView.counter = model.quantityInCart

        titleView.text = model.name

        setupProductPrice()
        fillSubProductsList()
    }

    private fun initClickListener() {
        productPhotoView.setOnClickListener {
            onProductClicked()
        }
        titleView.setOnClickListener {
            onProductClicked()
        }
    }

    /**
     * When there are no components, the recycler and its title are hidden, but any adapter left
     * from an earlier bind stays attached.
     */
    private fun fillSubProductsList() {
        val subProducts = product.pickedComponents
        val hasComponents = subProducts.isNotEmpty()

        subProductsRecycler.visibleIf(hasComponents)
        cartIngredientsTitle.visibleIf(hasComponents)

        if (hasComponents) {
            subProductsRecycler.layoutManager = LinearLayoutManager(subProductsRecycler.context)
            // The event builder is pre-filled with this product, so the sub-product adapter can
            // report which product a removed component belongs to.
            subProductsRecycler.adapter = CartSubProductAdapter(subProducts, menuController,
                    CartComponentRemovedEvent.Builder()
                            .setProduct(product))
        }
    }

    private fun setupProductPrice() {
        showListProductPrices(
                isPriceHidden = menuController.appConfigStorage.appSettings.isPricesHidden,
                model = product,
                currency = getValidCurrency(menuController),
                startFromLabel = null,
                priceView = priceView,
                oldPriceView = oldPriceView
        )
    }

    protected abstract fun onViewBind()

    /**
     * Opens the details screen by id, so it uses whichever product was bound last.
     */
    private fun onProductClicked() {
        menuController.navigationController.goProductDetails(product.id)
    }

    protected fun onRemoveFromCartClicked() {
        productCartManager.removeProduct(product)
        onUpdateListener()
    }

    companion object {
        /**
         * These match the values PositiveNumberPicker passes to onCounterChange: -1 for a decrease
         * and +1 for an increase.
         */
        private const val DECREMENTED = -1
        private const val INCREMENTED = 1
    }
}

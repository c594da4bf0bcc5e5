/*
 * Every change works on the shared list or on the line objects in place. addProduct merges by
 * isSameLine, the increment and decrement methods change a line's quantityInCart directly, and
 * removeComponent reworks a line's picks. synchronizeProductWithCart copies cart counts onto a
 * product shown elsewhere. updateCounter draws the badge with the total as it is at that moment,
 * so it has to be called again after each change.
 */
package com.ralvevex.app13401.model.tool

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.view.Menu
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.db.model.realmGson
import com.ralvevex.app13401.model.shop.productdetails.component.Component
import com.ralvevex.app13401.model.shop.productdetails.component.totalQuantity
import com.ralvevex.app13401.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13401.model.shop.productdetails.product.fillPickedSubProducts
import com.ralvevex.app13401.model.shop.productdetails.product.setupComponentFreeStatus

/**
 * The shop cart in memory: one list of cart lines (a product with its picked variant and
 * ingredients and its units in quantityInCart). MenuPresenter restores it from the local database
 * and stores it back. cart() always hands out the same list, so screens holding it see every
 * change.
 */
class ProductCartManager {

    private val cart = ArrayList<ProductModel>()

    fun cart(): ArrayList<ProductModel> = cart

    /**
     * Copies the elements into the one list instead of replacing it, so lists taken from cart()
     * stay current. The line objects are shared, not copied.
     */
    fun setCart(products: List<ProductModel>) {
        cart.clear()
        cart.addAll(products)
    }

    /**
     * One more unit of the product as picked now: added to the line with the same variant and
     * ingredients, else a new line of one unit holding a copy, so later picks on the screen's
     * model leave the cart as it is.
     */
    fun addProduct(product: ProductModel) {
        // For example, a line for product 5 with variant 2 and cheese x2 matches a new pick of the
        // same; the same product with cheese x1 becomes its own line.
        val line = cart.firstOrNull { isSameLine(it, product) }
        if (line != null) {
            line.quantityInCart++
        } else {
            // The copy goes through realmGson JSON, so it carries only what that Gson serializes.
            val copy = realmGson.fromJson(realmGson.toJson(product), ProductModel::class.java)
            copy.quantityInCart = 1
            cart.add(copy)
        }
    }

    /**
     * Changes only the object it is given, so that object has to be one of the cart's lines for
     * cart() to show the change.
     */
    fun incrementProductQuantity(product: ProductModel) {
        product.quantityInCart++
    }

    /**
     * The line goes when its last unit does.
     */
    fun decrementProductQuantity(product: ProductModel) {
        // A line at 1 goes to 0 and is removed; the removed object keeps quantityInCart 0.
        product.quantityInCart--
        if (product.quantityInCart <= 0) cart.remove(product)
    }

    fun removeProduct(product: ProductModel) {
        cart.remove(product)
    }

    /**
     * Takes one ingredient out of a cart line; the free allowance is counted again over the rest.
     */
    fun removeComponent(product: ProductModel, component: Component) {
        // Resets every component with this id, not just the first one, to no units picked.
        product.components.filter { it.id == component.id }.forEach {
            it.selectedFreeCount = 0
            it.selectedNotFreeCount = 0
        }
        // Runs after the counts are reset, so both helpers see the component with no units.
        product.setupComponentFreeStatus()
        product.fillPickedSubProducts()
    }

    fun clear() {
        cart.clear()
    }

    /**
     * Marks on a product from the server how many of its units, and of each of its variants, are
     * in the cart already, so stock checks count them.
     */
    fun synchronizeProductWithCart(product: ProductModel) {
        // For example, lines of product 7 with variant 1 x2 and variant 3 x1 give the product 3,
        // variant 1 two, variant 3 one and the other variants 0.
        val lines = cart.filter { it.id == product.id }
        product.quantityInCart = lines.sumOf { it.quantityInCart }
        product.dimensions?.forEach { dimension ->
            dimension.quantityInCart = lines.filter { it.pickedDimension?.id == dimension.id }.sumOf { it.quantityInCart }
        }
    }

    /**
     * Shows the units in the cart over the cart icon of the menu, in the brand colour; tapping the
     * icon opens the cart.
     */
    fun updateCounter(menu: Menu, menuController: MenuController) {
        // With no cart item nothing happens. An item that has no icon still gets the click
        // listener but no badge.
        val item = menu.findItem(R.id.menu_item_cart) ?: return
        item.setOnMenuItemClickListener { menuController.navigationController.goMyCart(); true }
        val icon = item.icon ?: return
        // Unwraps a badge left by an earlier call, so a new badge never wraps an old one.
        val baseIcon = (icon as? CounterDrawable)?.icon ?: icon
        // The count is fixed when the drawable is created.
        item.icon = CounterDrawable(baseIcon, cart.sumOf { it.quantityInCart }, menuController.brandColor)
    }

    /**
     * Components compare as ordered lists of (id, total quantity) pairs, so the same picks made in
     * another order form a separate line.
     */
    private fun isSameLine(line: ProductModel, product: ProductModel) =
            line.id == product.id &&
                    line.pickedDimension?.id == product.pickedDimension?.id &&
                    line.pickedComponents.map { it.id to it.totalQuantity() } == product.pickedComponents.map { it.id to it.totalQuantity() }

    /**
     * The icon with the count in a dot at its top end; the bare icon when the cart is empty.
     */
    private class CounterDrawable(val icon: Drawable, private val count: Int, color: Int) : Drawable() {

        private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
        private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = android.graphics.Color.WHITE
            textAlign = Paint.Align.CENTER
        }

        override fun getIntrinsicWidth() = icon.intrinsicWidth

        override fun getIntrinsicHeight() = icon.intrinsicHeight

        override fun draw(canvas: Canvas) {
            icon.bounds = bounds
            icon.draw(canvas)
            if (count <= 0) return
            // The dot's radius is a quarter of the icon width, in the top right corner; for
            // example, a 96 px wide icon gives radius 24, centred 24 px in from the right and top
            // edges.
            val radius = bounds.width() / 4f
            val cx = bounds.right - radius
            val cy = bounds.top + radius
            canvas.drawCircle(cx, cy, radius, dotPaint)
            // The text size follows the dot: a radius of 24 gives 33.6 px.
            textPaint.textSize = radius * 1.4f
            // Subtracting half of descent plus ascent moves the baseline so the text is centred on
            // cy. Counts above 99 are shown as 99+.
            canvas.drawText(if (count > 99) "99+" else count.toString(), cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
        }

        /**
         * Alpha and the colour filter go only to the wrapped icon; the dot and text keep their own
         * paints.
         */
        override fun setAlpha(alpha: Int) {
            icon.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            icon.colorFilter = colorFilter
        }

        /**
         * getOpacity is deprecated on newer API levels, which is why the warning is suppressed.
         */
        @Suppress("DEPRECATION")
        override fun getOpacity() = PixelFormat.TRANSLUCENT
    }
}

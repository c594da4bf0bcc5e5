/*
 * Unit tests of ProductCartManager built on shared fixtures. cake() gives a fresh product model,
 * pickIngredients sets the ingredient picks, and filledCart adds picks through a single model, as
 * a product screen would. The tests check how adds merge into lines and how cart units count
 * against each variant's stock when a product is synchronized again. They also check how a line's
 * total combines the variant price, discount, paid ingredients and units. cake and pickIngredients
 * are internal, so the in-app cart tests use the same data.
 */
package com.ralvevex.app13401.model.tool

import com.ralvevex.app13401.model.shop.productdetails.component.Component
import com.ralvevex.app13401.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13401.model.shop.productdetails.dimension.isOutOfStock
import com.ralvevex.app13401.model.shop.productdetails.price.Price
import com.ralvevex.app13401.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13401.model.shop.productdetails.product.fillPickedSubProducts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The currency id of every price here; totals are read in it.
 */
internal const val EUR = 1

private fun eur(value: Double) = listOf(Price(EUR, value))

/** A product as the server sends it: two variants (stock 4 and 5, the second 25% off), two ingredients, one free. */
internal fun cake() = ProductModel(
        id = 5, name = "Cake", prices = eur(10.0),
        dimensions = listOf(Dimension(51, listOf(), eur(10.0), quantityValue = 4),
                Dimension(52, listOf(), eur(12.0), discount = 25.0, quantityValue = 5)),
        components = listOf(Component(1, "Cream", null, eur(2.0), null), Component(2, "Nuts", null, eur(3.0), null)),
        numberOfFreeComponents = 1)

/** The ingredient screen's picks: the first unit is free (the allowance), the next one paid. */
internal fun pickIngredients(product: ProductModel) {
    // Cream is picked within the single free allowance and Nuts as paid, at 3.0;
    // fillPickedSubProducts then builds the model's picked list from these counts.
    product.components[0].selectedFreeCount = 1
    product.components[1].selectedNotFreeCount = 1
    product.fillPickedSubProducts()
}

/** The cart as the product screens fill it: lines, units, stock, totals. */
@RunWith(RobolectricTestRunner::class)
class ProductCartManagerTest {

    /** One product screen: variant 51 twice, variant 52, then variant 51 with ingredients twice. */
    private fun filledCart() = ProductCartManager().apply {
        val screen = cake()
        // Synchronized before any add, as a screen does when it opens.
        synchronizeProductWithCart(screen)
        val (variant51, variant52) = screen.dimensions!!
        screen.pickedDimension = variant51
        addProduct(screen)
        addProduct(screen)
        screen.pickedDimension = variant52
        addProduct(screen)
        screen.pickedDimension = variant51
        pickIngredients(screen)
        // Two more adds with Cream and Nuts make a third line for variant 51, separate from the
        // plain one.
        addProduct(screen)
        addProduct(screen)
    }

    @Test
    fun picksAddUpOnTheLineOfTheSameVariantAndIngredientsAndCountAgainstStock() {
        val cart = filledCart()
        // later picks on the screen's model leave the lines already in the cart as they were
        assertEquals(listOf(51 to 2, 52 to 1, 51 to 2), cart.cart().map { it.pickedDimension!!.id to it.quantityInCart })
        assertEquals(listOf(listOf(), listOf(), listOf(1, 2)), cart.cart().map { line -> line.pickedComponents.map { it.id } })

        // the product opened again: the units of each variant in the cart count against its stock
        val again = cake()
        cart.synchronizeProductWithCart(again)
        // 5 is every unit of product 5 in the cart: 2 + 1 + 2.
        assertEquals(5, again.quantityInCart)
        val (variant51, variant52) = again.dimensions!!
        // Variant 51 holds 2 + 2 = 4 units against a stock of 4, so it is out of stock; variant 52
        // holds 1 of 5.
        assertTrue(variant51.isOutOfStock())
        assertFalse(variant52.isOutOfStock())
    }

    @Test
    fun totalsCountTheVariantsPriceAfterDiscountThePaidIngredientsAndTheUnits() {
        val cart = filledCart()
        // 20.0 is 2 × 10.0; 9.0 is 12.0 less 25%; 26.0 is 2 × (10.0 + 3.0 for Nuts), with Cream
        // free.
        assertEquals(listOf(20.0, 9.0, 26.0), cart.cart().map { it.totalPrice(EUR) })
        // the checkout's subtotal
        assertEquals(55.0, cart.cart().fold(0.0) { acc, line -> acc + line.totalPrice(EUR) }, 0.001)

        // the free ingredient taken out on the cart screen: the paid one gets the free allowance
        val line = cart.cart()[2]
        // Removing Cream leaves Nuts, which now falls within the one free ingredient, so the line
        // costs 2 × 10.0 = 20.0.
        cart.removeComponent(line, line.pickedComponents[0])
        assertEquals(listOf(2), line.pickedComponents.map { it.id })
        assertEquals(20.0, line.totalPrice(EUR), 0.001)
    }
}

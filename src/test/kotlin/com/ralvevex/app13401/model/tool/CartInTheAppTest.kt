/*
 * Runs MenuActivity with its real cart, checking the cart screen and how the cart survives saves
 * of the activity's state. @Before wipes the stored cart, starts the server and the app, and keeps
 * the intent that the launcher starts; each test then builds MenuActivity from that intent
 * directly. @After wipes the stored cart rows again. The first test drives the cart screen's
 * buttons and reads the total. The second saves state twice, empties the cart in memory, and
 * starts a new activity to see what is restored.
 */
package com.ralvevex.app13401.model.tool

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuActivity
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.db.RealmUtils
import com.ralvevex.app13401.db.model.mycart.newcart.RProductCartStorageModel
import com.ralvevex.app13401.host.AppHost
import com.ralvevex.app13401.model.shop.productdetails.price.Price
import com.ralvevex.app13401.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13401.model.shop.productdetails.product.fillPickedSubProducts
import com.ralvevex.app13401.standin.StandInServer
import com.ralvevex.app13401.util.formatPrice
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The cart in the running app: its screen's rows, and its keeping in the local database by MenuActivity. */
@RunWith(RobolectricTestRunner::class)
class CartInTheAppTest {

    private lateinit var menuIntent: Intent

    @Before
    fun startTheApp() {
        wipeStoredCart()
        StandInServer.startForApp()
        AppHost.grantAllPermissions()
        AppHost.launch(AppHost.launcherIntent())
        menuIntent = AppHost.awaitNextActivity(8000)!!
    }

    /** The local database outlives a test: no stored cart is left for the next one. */
    @After
    fun wipeStoredCart() {
        // removeAll deletes every stored cart row from the default Realm; use closes the instance
        // afterwards.
        Realm.getDefaultInstance().use { RealmUtils.removeAll(it, RProductCartStorageModel::class.java) }
    }

    @Test
    fun rowsStepUnitsWithinStockAndDropLines() {
        val activity = Robolectric.buildActivity(MenuActivity::class.java, menuIntent).setup().get()
        val menu = activity as MenuController
        val cart = menu.productCartManager
        val cake = cake().apply { pickedDimension = dimensions!![0] }
        cart.addProduct(cake)
        cart.addProduct(cake)
        // Bread has a stock of 5 and a price of 4.0; its one unit makes the second row.
        cart.addProduct(ProductModel(id = 6, name = "Bread", prices = listOf(Price(EUR, 4.0)), quantityValue = 5))

        menu.navigationController.goMyCart()
        // lazy, because the recycler exists only once the cart screen's view is made; the wait
        // below checks for the id first.
        val recycler by lazy { activity.findViewById<RecyclerView>(R.id.my_cart_recycler) }
        // Two rows: the two cake adds share one line, and Bread is the second.
        assertTrue(AppHost.runUntil(5000) { activity.findViewById<View>(R.id.my_cart_recycler) != null && recycler.childCount == 2 })
        fun click(row: Int, button: Int) {
            recycler.getChildAt(row).findViewById<View>(button).performClick()
            // Each click is followed by 200 ms of looper time, so the screen and the total can
            // catch up.
            AppHost.runUntil(200) { false }
        }
        val total = activity.findViewById<TextView>(R.id.total_price)

        click(0, R.id.increase_button)
        assertEquals(3, cart.cart()[0].quantityInCart)
        // Three cakes at 10.0 plus one Bread at 4.0 make 34.0; only the end of the text is
        // compared with the formatted price.
        assertTrue(total.text.toString(), total.text.endsWith(formatPrice(menu.currency, 34.0)))
        // the variant's stock is 4
        click(0, R.id.increase_button)
        click(0, R.id.increase_button)
        // Two more clicks, starting from 3 units, stop at the stock of 4.
        assertEquals(4, cart.cart()[0].quantityInCart)

        // the last unit taken off takes the line
        click(1, R.id.decrease_button)
        // Bread had one unit, so decreasing it removes its line and leaves only product 5: 4 ×
        // 10.0 = 40.0.
        assertEquals(listOf(5), cart.cart().map { it.id })
        assertEquals(1, recycler.childCount)
        assertTrue(total.text.toString(), total.text.endsWith(formatPrice(menu.currency, 40.0)))

        click(0, R.id.removeFromCartButton)
        // Removing takes the whole line, whatever its units, which leaves the empty state showing
        // and checkout hidden.
        assertTrue(cart.cart().isEmpty())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.emptyContainer).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.checkout).visibility)
    }

    @Test
    fun theCartIsStoredWithTheActivitysStateAndRestoredByTheNextStart() {
        val first = Robolectric.buildActivity(MenuActivity::class.java, menuIntent).setup()
        val cart = (first.get() as MenuController).productCartManager
        val cake = cake().apply { pickedDimension = dimensions!![0] }
        cart.addProduct(cake)
        cart.addProduct(cake)
        // The first save holds one line, variant 51 with 2 units.
        first.saveInstanceState(Bundle())
        // a newer cart saved replaces the older one
        pickIngredients(cake)
        // The ingredients make a separate line: variant 51 with 1 unit.
        cart.addProduct(cake)
        first.saveInstanceState(Bundle())
        // Totals are taken before clear: 2 × 10.0 = 20.0, and 10.0 + 3.0 for the paid Nuts = 13.0,
        // with Cream free.
        val totals = cart.cart().map { it.totalPrice(EUR) }
        cart.clear() // what a new process starts with

        // A new activity from the same intent must read back the two lines of the second save.
        val next = AppHost.launch(menuIntent) as MenuController
        val restored = next.productCartManager.cart()
        assertEquals(listOf(51 to 2, 51 to 1), restored.map { it.pickedDimension!!.id to it.quantityInCart })
        assertEquals(listOf(20.0, 13.0), totals)
        assertEquals(totals, restored.map { it.totalPrice(EUR) })

        // the same pick again goes to its restored line
        cake.components.forEach { it.selectedFreeCount = 0; it.selectedNotFreeCount = 0 }
        // Rebuilds the picked sub-products from the zeroed counts, so the model again has no
        // ingredients. It then matches the first restored line, which goes from 2 units to 3.
        cake.fillPickedSubProducts()
        next.productCartManager.addProduct(cake)
        assertEquals(3, restored[0].quantityInCart)
    }
}

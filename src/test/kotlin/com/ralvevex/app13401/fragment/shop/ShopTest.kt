/*
 * Runs the shop screens under Robolectric against StandInServer, driving the app the way a
 * signed-in user would. Each test checks two things: what the screen shows, and what the server's
 * store recorded. The helpers build on one another. openShop launches the app and sets menu, so it
 * must come first. openRye needs the category list to be showing, and checkoutRye chains both with
 * adding to the cart and reaching the finalize screen. Every wait is an AppHost.runUntil polling
 * loop, so each step asserts its outcome before the next tap. The stored cart is wiped before and
 * after each test so none starts with items left by another.
 */
package com.ralvevex.app13401.fragment.shop

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.db.RealmUtils
import com.ralvevex.app13401.db.model.mycart.newcart.RProductCartStorageModel
import com.ralvevex.app13401.fragment.chat.room.BaseChatRoomFragment
import com.ralvevex.app13401.fragment.questions.FeedbackDialogFragment
import com.ralvevex.app13401.fragment.shop.finalize.BaseFinalizePurchaseFragment
import com.ralvevex.app13401.fragment.shop.finalize.deliveryprovider.DeliveryProviderDialogFragment
import com.ralvevex.app13401.fragment.shop.productdetails.bottompicker.BottomPickerDialog
import com.ralvevex.app13401.fragment.shop.mycart.BaseCartFragment
import com.ralvevex.app13401.host.AppHost
import com.ralvevex.app13401.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.app13401.standin.StandInServer
import com.ralvevex.app13401.standin.dbl
import com.ralvevex.app13401.standin.int
import com.ralvevex.app13401.standin.ints
import com.ralvevex.app13401.standin.str
import com.ralvevex.app13401.util.formatPrice
import com.ralvevex.app13401.view.cpb.CircularProgressButton
import io.realm.Realm
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * The shop from the side menu, signed in: categories, products and the wishlist, a product's page,
 * checkout and web payment, the questionnaire after a purchase.
 */
@RunWith(RobolectricTestRunner::class)
class ShopTest {

    /**
     * Set by openShop and replaced by AppHost.recreate in the rotation test; stopTheApp checks
     * isInitialized before using it.
     */
    private lateinit var menu: FragmentActivity
    /**
     * A getter rather than a stored value, so after a recreate it reads the new activity's window.
     */
    private val root get() = menu.window.decorView
    private val controller get() = menu as MenuController
    private val store get() = StandInServer.store

    @Before
    fun startServer() {
        wipeStoredCart()
        // The server is up before any screen opens; the app itself launches later, in openShop.
        StandInServer.startForApp()
        AppHost.grantAllPermissions()
    }

    /** The screens of a test stop with it: EventBus, which they subscribe to while started, outlives the test. */
    @After
    fun stopTheApp() {
        if (this::menu.isInitialized) AppHost.stopScreens(menu)
        wipeStoredCart()
    }

    private fun wipeStoredCart() {
        Realm.getDefaultInstance().use { RealmUtils.removeAll(it, RProductCartStorageModel::class.java) }
    }

    private fun openShop() {
        menu = AppHost.startApp()
        AppHost.signIn(menu, "anna@mail.example", "secret2")
        AppHost.openSection(menu, "Shop")
    }

    /**
     * Polls for up to 5 s and returns false on timeout instead of failing, so callers choose the
     * assertion; view lets a dialog's own window be searched.
     */
    private fun shows(text: String, view: View = root) = AppHost.runUntil(5000, menu) { text in AppHost.texts(view) }

    private fun tap(text: String, view: View = root) {
        assertTrue("$text is not shown", shows(text, view))
        // Only a shown TextView with exactly this text matches; click climbs to the nearest view
        // with a click listener, so a label inside a row taps the row.
        AppHost.click(AppHost.findView(view) { it is TextView && it.isShown && it.text.toString() == text })
    }

    /**
     * The isShown filter skips views with the same id that are not on screen, since findView
     * returns the first match in tree order.
     */
    private fun tapId(id: Int, view: View = root) = AppHost.click(AppHost.findView(view) { it.id == id && it.isShown })

    /**
     * No isShown filter here; if no view has the id, the cast of null to EditText throws.
     */
    private fun type(id: Int, text: String) = (AppHost.findView(root) { it.id == id } as EditText).setText(text)

    /**
     * Yields null while no price view exists, which keeps the runUntil loops that compare it
     * waiting.
     */
    private fun price() = (AppHost.findView(root) { it.id == R.id.product_price } as TextView?)?.text?.toString()

    /**
     * Takes a lambda so the fragment list is read anew on every poll; only a DialogFragment whose
     * dialog is showing counts.
     */
    private fun shownDialog(fragments: () -> List<*>) =
        fragments().filterIsInstance<DialogFragment>().firstOrNull { it.dialog?.isShowing == true }

    private fun openRye() {
        tap("Bread")
        tap("Rye loaf")
        // The page has loaded once its price reads 3.5 in the app's currency.
        assertTrue(AppHost.runUntil(5000, menu) { price() == formatPrice(controller.currency, 3.5) })
    }

    /** Add to cart on the product's page, then "go to cart" in the dialog that follows. */
    private fun addToCartAndGoThere() {
        tapId(R.id.add_to_car_button)
        // Read after the tap because the dialog that follows is a child fragment of the product
        // page, not of the activity.
        val page = AppHost.shownFragment(menu)!!
        assertTrue(AppHost.runUntil(3000, menu) { shownDialog { page.childFragmentManager.fragments } != null })
        AppHost.click(shownDialog { page.childFragmentManager.fragments }!!.dialog!!.findViewById(R.id.go_to_cart_btn))
        assertTrue(AppHost.runUntil(5000, menu) { AppHost.shownFragment(menu) is BaseCartFragment })
    }

    private fun checkoutRye() {
        openShop()
        openRye()
        addToCartAndGoThere()
        tapId(R.id.checkout)
        assertTrue(AppHost.runUntil(5000, menu) { AppHost.shownFragment(menu) is BaseFinalizePurchaseFragment })
        // Leaves the finalize screen with a phone number and the terms box ticked, which the
        // tests' confirm taps then build on.
        type(R.id.phone_et, "+43 664 1234567")
        (AppHost.findView(root) { it.id == R.id.agree_with_terms_cb } as CheckBox).isChecked = true
    }

    /**
     * Product ids in the user's server record; 10 is the rye loaf, the same product the chat test
     * finds by that id.
     */
    private fun wishes() = store.userByEmail("anna@mail.example")!!.getAsJsonArray("wishes").ints()

    /**
     * Purchases whose clientId is 2; the answers test checks the same id on each answer.
     */
    private fun annasPurchases() = store.list("purchases").filter { it.int("clientId") == 2 }

    @Test
    fun categoriesOpenTheirSubcategoriesOrProductsAndAWishGoesToTheServer() {
        openShop()
        assertTrue(shows("Bread"))
        // Cheesecakes sits under Cakes, so the top level must not list it until Cakes is tapped.
        assertFalse("Cheesecakes" in AppHost.texts(root))
        tap("Cakes")
        tap("Cheesecakes")
        assertTrue(shows("Berry cheesecake"))
        // Two backs: from the cheesecake products to Cakes, then to the top categories.
        menu.onBackPressed()
        menu.onBackPressed()
        tap("Bread")
        assertTrue(shows("Rye loaf"))

        val list = AppHost.findView(root) { it.id == R.id.recycler_view && it.isShown } as RecyclerView
        // The adapter's item object itself is checked for isWished below, so the list has to
        // update that same item.
        val rye = (list.adapter as FilterableProductsListAdapter<*>).getItem(0)
        // Looked up again on each call because the row view may be rebound after a tap.
        val wish = { list.getChildAt(0).findViewById<View>(R.id.productPrice) }
        AppHost.click(wish())
        // The first tap adds exactly product 10 to the server's wish list.
        assertTrue(AppHost.runUntil(5000, menu) { wishes() == listOf(10) })
        assertTrue(rye.isWished)
        AppHost.runUntil(600, menu) { false } // the button takes no second tap at once
        AppHost.click(wish())
        assertTrue(AppHost.runUntil(5000, menu) { wishes().isEmpty() })
        assertFalse(rye.isWished)

        // a wish that the server refuses is taken back on screen
        store.remove("products") { it.str("name") == "Rye loaf" }
        // Waits out the same short guard against a quick second tap before trying to wish again.
        AppHost.runUntil(600, menu) { false }
        AppHost.click(wish())
        assertTrue(AppHost.runUntil(5000, menu) { !rye.isWished })
        // The server's list stays empty too, so nothing was recorded for the removed product.
        assertTrue(wishes().isEmpty())
    }

    @Test
    fun aProductIsAskedAboutInChatAndAddedToTheCartWithThePickedOption() {
        // one 1 kg loaf is left
        store.find("products", 10).getAsJsonArray("dimensions")[1].asJsonObject.addProperty("availableQuantity", 1)
        openShop()
        openRye()
        tapId(R.id.chat_btn)
        val asked = "Rye loaf ${formatPrice(controller.currency, 3.5)}"
        // The chat button sends a message that starts with the product's name and price; this
        // waits for it in the store.
        assertTrue(AppHost.runUntil(10000, menu) { store.list("messages").any { it.str("body")?.startsWith(asked) == true } })
        assertTrue(AppHost.shownFragment(menu) is BaseChatRoomFragment)
        // Back from the chat room returns to the product page, which the price check confirms.
        menu.onBackPressed()
        assertTrue(AppHost.runUntil(5000, menu) { price() == formatPrice(controller.currency, 3.5) })

        fun pick1kg() {
            tapId(R.id.item_picker)
            val picker = { shownDialog { menu.supportFragmentManager.fragments } }
            assertTrue(AppHost.runUntil(3000, menu) { picker() != null })
            val sheet = picker()!!.dialog!!.window!!.decorView
            // The sheet's pre-draw listeners are fired each turn by hand, because runUntil draws
            // only the activity's window, not the dialog's.
            assertTrue(AppHost.runUntil(3000, menu) { sheet.viewTreeObserver.dispatchOnPreDraw(); "1 kg" in AppHost.texts(sheet) })
            tap("1 kg", sheet)
            // Dismissed by hand; the price then switching from 3.5 to 6.0 confirms the 1 kg option
            // took effect.
            picker()!!.dismiss()
            assertTrue(AppHost.runUntil(3000, menu) { price() == formatPrice(controller.currency, 6.0) })
        }
        pick1kg()

        addToCartAndGoThere()
        // One cart line: option 101, quantity 1.
        assertEquals(listOf(101 to 1), controller.productCartManager.cart().map { it.pickedDimension!!.id to it.quantityInCart })
        assertTrue(shows("Rye loaf"))

        // Another 1 kg loaf is out of stock; the page, its option still picked, asks about that option in chat.
        AppHost.openSection(menu, "Shop")
        openRye()
        pick1kg()
        tapId(R.id.add_to_car_button)
        val page = AppHost.shownFragment(menu)!!
        assertTrue(AppHost.runUntil(3000, menu) { shownDialog { page.childFragmentManager.fragments } != null })
        AppHost.click(shownDialog { page.childFragmentManager.fragments }!!.dialog!!.findViewById(R.id.go_to_cart_btn))
        assertTrue(AppHost.runUntil(3000, menu) { ShadowToast.getTextOfLatestToast() == menu.getString(R.string.OUT_OF_STOCK) })
        AppHost.stopSpinners(menu) // the room, with a message now, shows its list's spinner
        tapId(R.id.chat_btn)
        // The second question carries the picked option's price, 6.0, not the page's first 3.5.
        val askedAgain = "Rye loaf ${formatPrice(controller.currency, 6.0)}"
        assertTrue(AppHost.runUntil(10000, menu) { store.list("messages").any { it.str("body")?.startsWith(askedAgain) == true } })
    }

    @Test
    fun checkoutTakesACouponForItsProductsAndIsPaidOnThePaymentPage() {
        checkoutRye()
        tapId(R.id.enter_coupon)
        val total = { (AppHost.findView(root) { it.id == R.id.total_price_tv } as TextView).text.toString() }
        // a coupon for cakes only is refused and takes nothing off
        ShadowToast.reset()
        type(R.id.promocode, "SWEET10")
        tapId(R.id.confirm_button)
        assertTrue(AppHost.runUntil(5000, menu) { ShadowToast.shownToastCount() > 0 })
        assertEquals(formatPrice(controller.currency, 3.5), total())
        type(R.id.promocode, "BREAD2")
        tapId(R.id.confirm_button)
        // The total goes as the message so a failure shows the actual text; BREAD2 takes 2 off
        // 3.5, leaving 1.5.
        assertTrue(total(), AppHost.runUntil(5000, menu) { total() == formatPrice(controller.currency, 1.5) })

        tapId(R.id.pay_card_btn)
        tapId(R.id.confirm_btn)
        // Paying by card still records the purchase on the server, at the discounted 1.5.
        assertTrue(AppHost.runUntil(10000, menu) { annasPurchases().size == 1 })
        val purchase = annasPurchases()[0]
        assertEquals(1.5, purchase.dbl("price"), 0.001)
        // the questionnaire after a purchase, skipped
        val page = AppHost.shownFragment(menu)!!
        val questions = { shownDialog { page.childFragmentManager.fragments } as FeedbackDialogFragment? }
        assertTrue(AppHost.runUntil(5000, menu) { questions() != null })
        AppHost.click(questions()!!.dialog!!.findViewById(R.id.skip_tv))

        // the user pays on the page
        assertEquals("${StandInServer.baseUrl}payment/${purchase.int("id")}", AppHost.payOnTheWebPage(menu))
        assertTrue(purchase.get("isPaid").asBoolean)
        tapId(R.id.thanksBtn)
        // The thanks button finishes the purchase: the cart empties and the completed toast is the
        // latest one.
        assertTrue(AppHost.runUntil(3000, menu) { controller.productCartManager.cart().isEmpty() })
        assertEquals(menu.getString(R.string.PURCHASE_COMPLETED), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theQuestionnaireAfterAPurchaseSendsEachAnswer() {
        checkoutRye()
        tapId(R.id.confirm_btn) // cash, picked up
        val page = AppHost.shownFragment(menu)!!
        val questions = { shownDialog { page.childFragmentManager.fragments } as FeedbackDialogFragment? }
        assertTrue(AppHost.runUntil(10000, menu) { questions() != null })
        // The purchase exists before any answer is sent.
        assertEquals(1, annasPurchases().size)
        val sheet = questions()!!.dialog!!.window!!.decorView
        assertTrue(shows("What should we bake next?", sheet))
        (AppHost.findView(sheet) { it.id == R.id.simple_answer_et } as EditText).setText("Rye rolls")
        tapId(R.id.next_question_btn, sheet)
        tap("Yes", sheet)
        tapId(R.id.next_question_btn, sheet)
        assertTrue(shows("How do you feel?", sheet))
        // Picks the first emoji, which the server then records as answer "0".
        AppHost.click(AppHost.findView(sheet) { it.id == R.id.emojies_container }.let { (it as android.view.ViewGroup).getChildAt(0) })
        tapId(R.id.done_btn, sheet)
        assertTrue(AppHost.runUntil(5000, menu) { store.listRaw("answers").size() == 3 })
        // Answers arrive in question order: the typed text for 61, "1" for Yes on 62, "0" for the
        // first emoji on 63.
        assertEquals(listOf("Rye rolls" to 61, "1" to 62, "0" to 63), store.list("answers").map { it.str("answer") to it.int("questionId") })
        assertTrue(store.list("answers").all { it.int("clientId") == 2 })
        // the purchase is completed once the questionnaire is closed
        assertTrue(AppHost.runUntil(5000, menu) { controller.productCartManager.cart().isEmpty() })
    }

    @Test
    fun checkoutIsRefusedWhileTheShopIsClosed() {
        val config = store.app.getAsJsonObject("config")
        // With the shop not open all the time and no sessions listed, there is no time at which it
        // works.
        config.getAsJsonObject("settings").addProperty("isShopAvailableAllTime", false)
        config.add("sessions", JsonArray())
        checkoutRye()
        tapId(R.id.confirm_btn)
        // A plain 2 s wait with no exit condition, so the toast and the empty purchase list are
        // checked only after any request has had time.
        AppHost.runUntil(2000, menu) { false }
        assertEquals(menu.getString(R.string.SHOP_IS_NOT_WORKING_BECAUSE_TIME), ShadowToast.getTextOfLatestToast())
        assertTrue(annasPurchases().isEmpty())
    }

    /** The product's option picker and the checkout's delivery providers, open during a rotation, close with it and
     *  open again from their buttons. */
    @Test
    fun openPickersCloseOnARotationAndOpenAgain() {
        openShop()
        openRye()
        val picker = { shownDialog { menu.supportFragmentManager.fragments } as BottomPickerDialog? }
        tapId(R.id.item_picker)
        assertTrue(AppHost.runUntil(3000, menu) { picker() != null })
        // menu must be reassigned; root and controller then follow the new activity.
        menu = AppHost.recreate(menu)
        // After the rotation the page shows its price again and the picker is gone.
        assertTrue(AppHost.runUntil(3000, menu) { price() == formatPrice(controller.currency, 3.5) && picker() == null })
        tapId(R.id.item_picker)
        assertTrue(AppHost.runUntil(3000, menu) { picker() != null })
        picker()!!.dismiss()

        addToCartAndGoThere()
        tapId(R.id.checkout)
        // Looks up whatever fragment is shown at call time, so after the rotation it searches the
        // recreated checkout screen.
        val providers = { shownDialog { AppHost.shownFragment(menu)!!.childFragmentManager.fragments } as DeliveryProviderDialogFragment? }
        assertTrue(AppHost.runUntil(5000, menu) { AppHost.findView(root) { it.id == R.id.deliver_to_home_btn && it.isShown } != null })
        tapId(R.id.deliver_to_home_btn)
        assertTrue(AppHost.runUntil(3000, menu) { providers() != null })
        menu = AppHost.recreate(menu)
        // The recreated checkout shows its home-delivery button again with no provider dialog
        // open.
        assertTrue(AppHost.runUntil(5000, menu) { AppHost.findView(root) { it.id == R.id.deliver_to_home_btn && it.isShown } != null && providers() == null })
        tapId(R.id.deliver_to_home_btn)
        assertTrue(AppHost.runUntil(3000, menu) { providers() != null })
    }
}

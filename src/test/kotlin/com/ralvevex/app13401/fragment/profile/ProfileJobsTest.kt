/*
 * Drives the signed-in user's own profile and another user's profile through the whole app. Each
 * test starts a fresh server, signs in, and works through the profile's strip of four tabs in
 * order: posts, purchases, appointments, wishes. await polls for a view for up to 8000 ms, and
 * confirm presses the positive button of the newest dialog. Deletes and cancels are checked first
 * in the server store, then on screen, where a tab's count must drop.
 */
package com.ralvevex.app13401.fragment.profile

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.fragment.chat.room.BaseChatRoomFragment
import com.ralvevex.app13401.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.app13401.fragment.history.myappointmentinfo.BaseMyAppointmentInfoFragment
import com.ralvevex.app13401.fragment.history.mypurchaseinfo.BaseMyPurchaseInfoFragment
import com.ralvevex.app13401.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app13401.fragment.profile.userprofile.BaseUserProfileFragment
import com.ralvevex.app13401.host.AppHost
import com.ralvevex.app13401.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app13401.standin.StandInServer
import com.ralvevex.app13401.standin.arr
import com.ralvevex.app13401.standin.int
import com.ralvevex.app13401.standin.set
import com.ralvevex.app13401.view.cpb.CircularProgressButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** My profile and its tabs, a purchase's details, an appointment's details and cancel, another user's profile. */
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {

    private lateinit var menu: FragmentActivity
    private val store get() = StandInServer.store

    @Before
    fun freshServer() {
        StandInServer.startForApp()
        AppHost.grantAllPermissions()
    }

    private fun startSignedIn(email: String, password: String) {
        menu = AppHost.startApp()
        AppHost.signIn(menu, email, password)
    }

    private fun await(what: String, find: () -> View?): View {
        var found: View? = null
        // found is set on every poll and the last non-null value is returned. On timeout, check
        // throws IllegalStateException listing every text in the window, so the failure shows what
        // was on screen.
        check(AppHost.runUntil(8000, menu) { found = find(); found != null }) { "no $what on ${AppHost.texts(menu.window.decorView)}" }
        return found!!
    }

    /**
     * Matches only a shown TextView with exactly this text. The under lambda is re-read on every
     * poll and defaults to the whole window.
     */
    private fun shownText(text: String, under: () -> View = { menu.window.decorView }) =
        await(text) { AppHost.findView(under()) { it is TextView && it.isShown && it.text.toString() == text } }

    private fun confirm() {
        // android.R.id.button1 is the positive button of the platform's alert dialog, so this
        // accepts the confirmation.
        check(AppHost.runUntil(3000) { ShadowDialog.getLatestDialog()?.isShowing == true }) { "no confirmation asked" }
        AppHost.click(ShadowDialog.getLatestDialog().findViewById<Button>(android.R.id.button1))
    }

    private fun myProfile() {
        // Opens the section only when the profile isn't already shown, so calling this again from
        // the profile doesn't reopen it.
        if (AppHost.shownFragment(menu) !is BaseMyProfileFragment) AppHost.openSection(menu, "My account")
        await("profile") { (AppHost.shownFragment(menu) as? BaseMyProfileFragment)?.view }
    }

    /** The profile's tab at [position], scrolled to. */
    private fun tab(position: Int): View {
        // Waits for a tab strip that holds exactly four tabs, so a strip that is still loading
        // isn't used.
        val tabs = await("tabs") { AppHost.findView(menu.window.decorView) { it.id == R.id.tab_recycler && (it as RecyclerView).adapter?.itemCount == 4 } } as RecyclerView
        // Scrolls first, so the tab at position gets a view holder even if it starts off screen.
        tabs.scrollToPosition(position)
        return await("tab $position") { tabs.findViewHolderForAdapterPosition(position)?.itemView }
    }

    private fun openTab(position: Int) {
        // Clicks the first view with a click listener inside the tab's row. The 500 ms wait after
        // it lets the tab's list switch.
        AppHost.click(AppHost.findView(tab(position)) { it.hasOnClickListeners() })
        AppHost.runUntil(500, menu) { false }
    }

    @Test
    fun myProfileTabsListMineAndDeleteFromThem() {
        startSignedIn("demo.user@mail.example", "secret1")
        myProfile()
        // feeds, purchases, appointments, wishes: one each
        assertEquals(List(4) { true }, (0 until 4).map { "1" in AppHost.texts(tab(it)) })

        // my post, deleted after the confirmation; the tab counts one less
        val post = shownText("Loved the cake")
        // The delete button belongs to the row that shows the post's text, so buttonInRow walks up
        // from that text to find it.
        AppHost.click(buttonInRow(post, R.id.right_btn))
        confirm()
        // The post with id 3 must leave the server's feeds first. The tab's count is checked after
        // that.
        assertTrue(AppHost.runUntil(5000, menu) { store.list("feeds").none { it.int("id") == 3 } })
        assertTrue(AppHost.runUntil(3000, menu) { "0" in AppHost.texts(tab(0)) })

        // my wish, deleted after the confirmation
        openTab(3)
        shownText("Chocolate cake")
        AppHost.click(await("wish delete") { AppHost.findView(menu.window.decorView) { it.id == R.id.product_delete } })
        confirm()
        // User 1's wishes array on the server must be empty after the confirmation.
        assertTrue(AppHost.runUntil(5000, menu) { store.user(1).arr("wishes").size() == 0 })
        assertTrue(AppHost.runUntil(3000, menu) { "0" in AppHost.texts(tab(3)) })
    }

    /** The nearest view [id] around [inRow]: a button of the row that shows it. */
    private fun buttonInRow(inRow: View, id: Int): View {
        // Starts at inRow and climbs through its parents. At each level, findViewById searches
        // that view and its descendants, so the nearest enclosing row's button wins. It errors if
        // the root is passed without a match.
        var v: View? = inRow
        while (v != null) { v.findViewById<View>(id)?.let { return it }; v = v.parent as? View }
        error("no button near $inRow")
    }

    @Test
    fun purchaseDetails() {
        startSignedIn("demo.user@mail.example", "secret1")
        myProfile()

        openTab(1)
        AppHost.click(await("purchase row") { AppHost.findView(menu.window.decorView) { it.id == R.id.purchase_id && it.isShown } })
        await("purchase details") { (AppHost.shownFragment(menu) as? BaseMyPurchaseInfoFragment)?.view }
        shownText("Rye loaf")
    }

    @Test
    fun appointmentDetailsAndCancel() {
        // Before the app starts, the first appointment is made cancellable with status 0.
        // Cancelling must change that status to 1.
        store.list("appointments").first().set("status", 0).set("isAbleToCancel", true) // a booking still to come
        startSignedIn("demo.user@mail.example", "secret1")
        myProfile()

        openTab(2)
        AppHost.click(await("appointment row") { AppHost.findView(menu.window.decorView) { it.id == R.id.booking_id_tv && it.isShown } })
        await("appointment details") { (AppHost.shownFragment(menu) as? BaseMyAppointmentInfoFragment)?.view }
        assertTrue(AppHost.runUntil(5000, menu) { AppHost.texts(menu.window.decorView).containsAll(listOf("Order #60", "Bread class, 120min", "Maria")) })

        // The cancel button is found by the app's DECLINE string rather than by its id.
        AppHost.click(shownText(menu.getString(R.string.DECLINE)))
        confirm()
        assertTrue(AppHost.runUntil(5000, menu) { store.list("appointments").first().int("status") == 1 })
        // After the cancel, the details screen must close.
        assertTrue(AppHost.runUntil(3000, menu) { AppHost.shownFragment(menu) !is BaseMyAppointmentInfoFragment })
    }

    @Test
    fun anotherUsersProfileShowsTheirFeedAndOpensTheirChat() {
        startSignedIn("anna@mail.example", "secret2")
        // Opens the news feed only if sign-in didn't already land on it.
        if (AppHost.shownFragment(menu) !is BaseNewsFeedFragment) AppHost.openSection(menu, "News")
        // Demo User's post: the author's name opens the profile
        val list = await("feed") { AppHost.findView(menu.window.decorView) { it.id == R.id.recycler && it.isShown } } as RecyclerView
        // Visits each adapter position, scrolling to it and giving 100 ms for its holder to bind,
        // and keeps the first row that shows the post's text. firstNotNullOf throws if no row
        // matches.
        val row = (0 until list.adapter!!.itemCount).firstNotNullOf { position ->
            list.scrollToPosition(position)
            AppHost.runUntil(100, menu) { false }
            list.findViewHolderForAdapterPosition(position)?.itemView
                ?.takeIf { row -> AppHost.findView(row) { it is TextView && it.text.toString() == "Loved the cake" } != null }
        }
        AppHost.click(row.findViewById(R.id.user_name))
        val profile = await("user profile") { (AppHost.shownFragment(menu) as? BaseUserProfileFragment)?.view }
        shownText("Demo User") { profile }
        shownText("Loved the cake") { profile }
        // The profile lists only its owner's posts, so a post by another author must not appear.
        assertTrue(AppHost.findView(profile) { it is TextView && it.text.toString() == "Our new rye bread" } == null)

        // their conversation opens (the room itself is ChatTest's)
        AppHost.click(profile.findViewById(R.id.send_message_button))
        // Runs the pending fragment transaction, so the chat room is shown before its arguments
        // are read.
        menu.supportFragmentManager.executePendingTransactions()
        val room = (AppHost.shownFragment(menu) as BaseChatRoomFragment).requireArguments()
            .getParcelable<ChatConversationData>(BaseChatRoomFragment.CHAT_CONVERSATION_DATA)
        // The room is opened with the conversation whose id is "70".
        assertEquals("70", room?.conversationId)
    }
}

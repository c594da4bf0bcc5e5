/*
 * Drives the app's feed screens end to end under Robolectric against StandInServer, checking each
 * outcome both in the server's store and on screen. Each test starts from a fresh server through
 * freshServer, opens the app with AppHost, usually signs a user in and reaches News, then finds a
 * post's row by its exact text with inPost and taps one of its views. The app answers
 * asynchronously, so each check waits through AppHost.runUntil or await instead of asserting at
 * once, and await fails with the texts on screen. The ownerId and clientId checks show the demo
 * user as id 1 and anna as id 2.
 */
package com.ralvevex.app13401.fragment.feed

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.ralvevex.app13401.R
import com.ralvevex.app13401.fragment.account.MyAccountFragment
import com.ralvevex.app13401.fragment.booking.calendar.fragment.BaseBookingCalendarFragment
import com.ralvevex.app13401.fragment.comments.BaseCommentsFragment
import com.ralvevex.app13401.fragment.comments.VioletCommentsFragment
import com.ralvevex.app13401.fragment.events.details.BaseEventDetailsFragment
import com.ralvevex.app13401.fragment.feed.likes.FeedLikesFragment
import com.ralvevex.app13401.fragment.feed.newpost.BaseNewPostFragment
import com.ralvevex.app13401.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.app13401.fragment.feed.report.ReportFeedFragment
import com.ralvevex.app13401.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app13401.host.AppHost
import com.ralvevex.app13401.standin.StandInServer
import com.ralvevex.app13401.standin.arr
import com.ralvevex.app13401.standin.int
import com.ralvevex.app13401.standin.ints
import com.ralvevex.app13401.standin.objs
import com.ralvevex.app13401.standin.str
import com.ralvevex.app13401.view.cpb.CircularProgressButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The news feed (its business posts too), a new and an edited post, comments, who liked a post, a report. */
@RunWith(RobolectricTestRunner::class)
class FeedJobsTest {

    /**
     * Assigned by AppHost.startApp in each test and reassigned when a test restarts the app. root,
     * await and inPost all read it, so it must be set before they are called, or the lateinit
     * access throws.
     */
    private lateinit var menu: FragmentActivity
    /**
     * A getter rather than a stored value, so each read reaches StandInServer.store as it stands
     * after startForApp in freshServer.
     */
    private val store get() = StandInServer.store
    /**
     * Also a getter, so after the restart in the comments test, searches run in the new activity's
     * window and not the finished one.
     */
    private val root get() = menu.window.decorView

    @Before
    fun freshServer() {
        // Runs before every test, so store changes made by one test, such as a deleted post or an
        // added report, are not seen by the next.
        StandInServer.startForApp()
        AppHost.grantAllPermissions()
    }

    private fun openNewsAs(email: String, password: String) {
        menu = AppHost.startApp()
        AppHost.signIn(menu, email, password)
        // Signing in can leave another section in front; News is opened only when the feed
        // fragment is not already shown.
        if (AppHost.shownFragment(menu) !is BaseNewsFeedFragment) AppHost.openSection(menu, "News")
        await("news") { (AppHost.shownFragment(menu) as? BaseNewsFeedFragment)?.view }
    }

    /**
     * Polls find inside the app's run loop for up to 8000, keeping the last non-null result. If
     * the wait ends without one, check throws IllegalStateException whose message lists the texts
     * on screen, which shows what was shown instead.
     */
    private fun await(what: String, find: () -> View?): View {
        var found: View? = null
        check(AppHost.runUntil(8000, menu) { found = find(); found != null }) { "no $what on ${AppHost.texts(root)}" }
        return found!!
    }

    /**
     * Only views with isShown true can match, so rows or screens kept hidden in the hierarchy are
     * skipped.
     */
    private fun shown(match: (View) -> Boolean) = AppHost.findView(root) { it.isShown && match(it) }

    /**
     * first throws NoSuchElementException when no stored feed has this id, which makes a deleted
     * post fail here rather than compare as empty.
     */
    private fun feed(id: Int): JsonObject = store.list("feeds").first { it.int("id") == id }

    /** The post that shows [text] in the feed list, scrolled to; its row's [id] view. */
    private fun inPost(text: String, id: Int): View {
        // Waits until the feed list holds at least one item, so the loop below never runs over an
        // empty adapter.
        val list = await("feed list") { shown { it.id == R.id.recycler && it is RecyclerView && it.adapter?.itemCount ?: 0 > 0 } } as RecyclerView
        for (position in 0 until list.adapter!!.itemCount) {
            // The list lays out only rows near the scroll position, so it is scrolled item by
            // item. Only the rows attached at that moment are searched for a TextView whose text
            // equals text exactly.
            list.scrollToPosition(position)
            // A condition that never holds just lets the app run for 100, so the scroll is laid
            // out before the children are read.
            AppHost.runUntil(100, menu) { false }
            val row = (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { row -> AppHost.findView(row) { it is TextView && it.text.toString() == text } != null }
            // The view with id is looked up inside the matching row only, so buttons of other
            // posts on screen are never picked.
            if (row != null) return row.findViewById(id)
        }
        error("no post $text")
    }

    private fun confirm() {
        // Waits for Robolectric's latest dialog to be showing, then taps button1, the dialog's
        // positive button.
        check(AppHost.runUntil(3000) { ShadowDialog.getLatestDialog()?.isShowing == true }) { "no confirmation asked" }
        AppHost.click(ShadowDialog.getLatestDialog().findViewById<Button>(android.R.id.button1))
    }

    @Test
    fun feedLikesSharesAndDeletesPosts() {
        openNewsAs("anna@mail.example", "secret2")

        // post 3 was liked by anna: the tap takes her like back, on the server and on screen
        AppHost.click(inPost("Loved the cake", R.id.like_button))
        // Waits for the store first: the feed's likes must become exactly [1], anna's id removed
        // and the demo user's like kept.
        assertTrue(AppHost.runUntil(5000, menu) { feed(3).arr("likes").ints() == listOf(1) })
        // Gives the row time to be bound again before the count is read. The message carries the
        // server's likes list, so a mismatch shows both sides.
        AppHost.runUntil(1000, menu) { false }
        assertEquals("server ${feed(3).arr("likes")}", "1", (inPost("Loved the cake", R.id.likes_count) as TextView).text.toString())
        AppHost.click(inPost("Cheesecake day", R.id.like_button))
        // Post 5 goes the other way: anna's tap adds her id, so likes become [2] and the count
        // shows 1.
        assertTrue(AppHost.runUntil(5000, menu) { feed(5).arr("likes").ints() == listOf(2) })
        assertEquals("1", (inPost("Cheesecake day", R.id.likes_count) as TextView).text.toString())

        // an image post is shared as the image with the post's text
        AppHost.click(inPost("Fresh croissants every morning!", R.id.share_button))
        val shared = AppHost.awaitNextActivity(8000)
        assertNotNull(shared)
        // A share sent through a chooser carries the real intent in EXTRA_INTENT. When that extra
        // is absent, the started intent itself is checked.
        val sent = shared!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: shared
        assertTrue("$sent", sent.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Fresh croissants every morning!"))

        // her own post, deleted after the confirmation
        AppHost.click(inPost("Our new rye bread", R.id.right_btn))
        confirm()
        // Post 2 is the one with this text; it must leave the store before its row is expected to
        // leave the list.
        assertTrue(AppHost.runUntil(5000, menu) { store.list("feeds").none { it.int("id") == 2 } })
        assertTrue(AppHost.runUntil(3000, menu) { shown { it is TextView && it.text.toString() == "Our new rye bread" } == null })
    }

    @Test
    fun businessPostsShowTheirEventProductServiceCouponAndLeadToThem() {
        // signed out, the members-only post is the unavailable card, whose Log in opens the account's forms (sign-up first,
        // with its link to sign in)
        menu = AppHost.startApp()
        if (AppHost.shownFragment(menu) !is BaseNewsFeedFragment) AppHost.openSection(menu, "News")
        AppHost.click(await("unavailable card") { shown { it.id == R.id.login_button } })
        await("sign-in") { (AppHost.shownFragment(menu) as? MyAccountFragment)?.view?.takeIf { menu.getString(R.string.HAVE_ACCOUNT_SIMPLE_SUFFIX) in AppHost.texts(it) } }
        AppHost.signIn(menu, "anna@mail.example", "secret2")
        if (AppHost.shownFragment(menu) !is BaseNewsFeedFragment) AppHost.openSection(menu, "News")
        // The returned view is not used. The call only proves the members-only post is listed once
        // signed in, because inPost throws when no row shows that text.
        inPost("Members' tasting on Friday", R.id.like_button)

        // Waits for a fragment of the given kind whose texts include text, then goes back so the
        // next inPost searches the feed again.
        fun opens(what: String, text: String, screen: (Any?) -> Boolean) {
            await(what) { AppHost.shownFragment(menu)?.takeIf(screen)?.view?.takeIf { text in AppHost.texts(it) } }
            menu.onBackPressed()
        }
        AppHost.click(inPost("Rye loaf", R.id.product_buy))
        opens("the product's page", "Dark rye") { it is BaseProductDetailsFragment }
        AppHost.click(inPost("All day long", R.id.details_button))
        opens("the event's page", "Bread festival") { it is BaseEventDetailsFragment }
        AppHost.click(inPost("Bread class", R.id.book_now_button))
        opens("the service's calendar", "Bread class") { it is BaseBookingCalendarFragment }

        // The coupon row shows the code, and the copy button must put that same string as the
        // clipboard's first item.
        assertEquals("SWEET10", (inPost("10% off our cakes", R.id.coupon_code) as TextView).text.toString())
        AppHost.click(inPost("10% off our cakes", R.id.copy_button))
        val clipboard = menu.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("SWEET10", clipboard.primaryClip?.getItemAt(0)?.text?.toString())
    }

    @Test
    fun newPostWithALinkPreviewThenEdited() {
        openNewsAs("demo.user@mail.example", "secret1")
        AppHost.click(shown { it.id == R.id.newPostButton })
        await("new post") { (AppHost.shownFragment(menu) as? BaseNewPostFragment)?.view }

        val text = await("post text") { shown { it.id == R.id.commentText } } as EditText
        // The stored description checked below has no trailing space, so the app trims the text
        // before posting it.
        text.setText("Our rye: ${StandInServer.baseUrl}pages/rye ")
        // Only a TextView inside ogContainer counts, so the title must appear in the preview box,
        // not just in the typed text.
        await("link preview") { AppHost.findView(root.findViewById(R.id.ogContainer)) { it is TextView && it.text.toString() == "Rye bread" } }
        AppHost.click(shown { it.id == R.id.sendImage })
        assertTrue(AppHost.runUntil(5000, menu) { AppHost.shownFragment(menu) is BaseNewsFeedFragment })
        // The new post is taken as the last one in the store's feeds list.
        val posted = store.list("feeds").last()
        assertEquals(listOf(1, "Our rye: ${StandInServer.baseUrl}pages/rye", "Rye bread"),
            listOf(posted.int("ownerId"), posted.str("description"), posted.getAsJsonObject("openGraph").str("title")))

        AppHost.click(inPost("Our rye: ${StandInServer.baseUrl}pages/rye", R.id.left_btn))
        await("edit post") { (AppHost.shownFragment(menu) as? BaseNewPostFragment)?.view }
        // The edit screen is ready once its text field has been filled with the post's current
        // text.
        val edited = await("post text") { shown { it.id == R.id.commentText && (it as EditText).text.isNotEmpty() } } as EditText
        edited.setText("Our rye bread is back")
        AppHost.click(shown { it.id == R.id.sendImage })
        // Polls the same JsonObject read before the edit, so this passes only if the edit changes
        // that stored object's description.
        assertTrue(AppHost.runUntil(5000, menu) { posted.str("description") == "Our rye bread is back" })
        assertTrue(AppHost.runUntil(5000, menu) { AppHost.shownFragment(menu) is BaseNewsFeedFragment })
        inPost("Our rye bread is back", R.id.like_button)
    }

    @Test
    fun commentsArePostedEditedDeletedAndThePostLiked() {
        openNewsAs("anna@mail.example", "secret2")
        AppHost.click(inPost("Fresh croissants every morning!", R.id.comments_count))
        val screen = await("comments") { (AppHost.shownFragment(menu) as? BaseCommentsFragment)?.view }
        await("comment") { shown { it is TextView && it.text.toString() == "See you tomorrow" } }
        // Looks for an exact text only inside the comments list and returns null when it is gone,
        // which the deletion check below relies on.
        val comment = { text: String -> AppHost.findView(screen.findViewById(R.id.recyclerView)) { it is TextView && it.text.toString() == text } }
        val input = screen.findViewById<EditText>(R.id.commentText)
        // Reads the store afresh on each call, keeping only comments on feed 1.
        val comments = { store.list("comments").filter { it.int("feedId") == 1 } }

        input.setText("Warm ones at 8?")
        AppHost.click(screen.findViewById(R.id.post_comment))
        assertTrue(AppHost.runUntil(5000, menu) { comments().any { it.str("text") == "Warm ones at 8?" && it.int("ownerId") == 2 } })

        // her "Yummy" (comment 1): edited through the row's edit button, then deleted
        fun rowButton(text: String, id: Int): View {
            var row: View? = comment(text)
            // Climbs from the text view through its parents until one contains the wanted button,
            // and so reaches the comment's row. If no ancestor has it, row becomes null and the !!
            // below throws.
            while (row != null && row.findViewById<View>(id) == null) row = row.parent as? View
            return row!!.findViewById(id)
        }
        AppHost.click(rowButton("Yummy", R.id.leftButton))
        // The edit button loads the comment's text into the same input used for new comments, and
        // save sends it as the change.
        assertEquals("Yummy", input.text.toString())
        input.setText("Yummy indeed")
        AppHost.click(screen.findViewById(R.id.save))
        assertTrue(AppHost.runUntil(5000, menu) { comments().first { it.int("id") == 1 }.str("text") == "Yummy indeed" })
        await("edited comment") { comment("Yummy indeed") }
        // The comment posted earlier must still be listed after the edit.
        await("posted comment") { comment("Warm ones at 8?") }
        AppHost.click(rowButton("Yummy indeed", R.id.rightButton))
        assertTrue(AppHost.runUntil(5000, menu) { comments().none { it.int("id") == 1 } })
        assertTrue(AppHost.runUntil(3000, menu) { comment("Yummy indeed") == null })

        // the post's like, taken back from the comments screen
        AppHost.click((screen.findViewById<ViewGroup>(R.id.extra_social_options)).getChildAt(0))
        assertTrue(AppHost.runUntil(5000, menu) { feed(1).arr("likes").size() == 0 })

        // the Violet menu and feed, the app started again with her still signed in: its comments list, and a comment posted there too
        AppHost.stopScreens(menu)
        menu.finish()
        // menuType and feedTemplateType are both set to 2 before startApp, so the new start reads
        // them and shows the Violet menu and feed.
        store.app.getAsJsonObject("menu").addProperty("menuType", "2")
        store.app.getAsJsonObject("config").getAsJsonObject("style").addProperty("feedTemplateType", "2")
        menu = AppHost.startApp()
        AppHost.click(inPost("Fresh croissants every morning!", R.id.comments_count))
        val violet = await("Violet comments") { (AppHost.shownFragment(menu) as? VioletCommentsFragment)?.view }
        violet.findViewById<EditText>(R.id.commentText).setText("Warm ones at 9?")
        AppHost.click(violet.findViewById(R.id.post_comment))
        assertTrue(AppHost.runUntil(5000, menu) { comments().any { it.str("text") == "Warm ones at 9?" && it.int("ownerId") == 2 } })
    }

    @Test
    fun whoLikedAPost() {
        openNewsAs("anna@mail.example", "secret2")
        AppHost.click(inPost("Loved the cake", R.id.likes_count))
        val likes = await("likes") { (AppHost.shownFragment(menu) as? FeedLikesFragment)?.view }
        // Post 3's likers are listed by name, the demo user's and anna's.
        assertTrue(AppHost.runUntil(5000, menu) { AppHost.texts(likes).containsAll(listOf("Demo User", "Anna Berg")) })
    }

    @Test
    fun reportAPostWithTheChosenReason() {
        openNewsAs("anna@mail.example", "secret2")
        AppHost.click(inPost("Cheesecake day", R.id.right_btn))
        val report = await("report") { (AppHost.shownFragment(menu) as? ReportFeedFragment)?.view }
        // Tapped with no reason chosen. After the short wait no report may exist on post 5.
        AppHost.click(report.findViewById(R.id.reportButton))
        AppHost.runUntil(500, menu) { false }
        assertEquals(0, feed(5).arr("reports").size())

        report.findViewById<RadioButton>(R.id.reportOption2).isChecked = true
        AppHost.click(report.findViewById(R.id.reportButton))
        // The report is stored with anna's id and reason 1 for the second option. The screen must
        // then close.
        assertTrue(AppHost.runUntil(5000, menu) { feed(5).objs("reports").map { it.int("clientId") to it.int("reason") } == listOf(2 to 1) })
        assertTrue(AppHost.runUntil(5000, menu) { AppHost.shownFragment(menu) !is ReportFeedFragment })
    }

    /** The news's video player is freed once the news is left. */
    @Test
    fun leavingTheNewsFreesItsPlayer() {
        menu = AppHost.startApp()
        if (AppHost.shownFragment(menu) !is BaseNewsFeedFragment) AppHost.openSection(menu, "News")
        await("news") { (AppHost.shownFragment(menu) as? BaseNewsFeedFragment)?.view }
        // Counts live threads named ExoPlayer:Playback. Leaving News for Shop must end exactly one
        // of the threads alive while News was shown.
        fun players() = Thread.getAllStackTraces().keys.count { it.isAlive && it.name == "ExoPlayer:Playback" }
        val withTheNews = players()
        AppHost.openSection(menu, "Shop")
        assertTrue(AppHost.runUntil(3000, menu) { players() == withTheNews - 1 })
    }

    /** A guest is led to sign in first; back on the report, the reason picked then is sent. Leaving the screen at once
     *  after it is sent leaves the news shown. */
    @Test
    fun aGuestReportsAfterSigningInThenLeavesAtOnce() {
        menu = AppHost.startApp()
        if (AppHost.shownFragment(menu) !is BaseNewsFeedFragment) AppHost.openSection(menu, "News")
        AppHost.click(inPost("Cheesecake day", R.id.right_btn))
        val report = await("report") { (AppHost.shownFragment(menu) as? ReportFeedFragment)?.view }
        // This first choice is made as a guest. Only one report is stored below, with reason 2.
        report.findViewById<RadioButton>(R.id.reportOption1).isChecked = true
        AppHost.click(report.findViewById(R.id.reportButton))
        AppHost.signIn(menu, "anna@mail.example", "secret2", accountItem = null)

        // Signing in brings a new report screen. The check with !== waits for that new view and
        // skips the first one.
        val again = await("report again") { (AppHost.shownFragment(menu) as? ReportFeedFragment)?.view?.takeIf { it !== report } }
        again.findViewById<RadioButton>(R.id.reportOption3).isChecked = true
        AppHost.click(again.findViewById(R.id.reportButton))
        val button = again.findViewById<CircularProgressButton>(R.id.reportButton)
        // Progress 100 on the report button marks the send as done. Only then is the store read
        // once, without polling.
        assertTrue(AppHost.runUntil(5000) { button.progress == 100 })
        // Exactly one report, from anna with reason 2 for the third option. The option picked as a
        // guest is not sent.
        assertEquals(listOf(2 to 2), feed(5).objs("reports").map { it.int("clientId") to it.int("reason") })
        menu.onBackPressed()
        // Back is pressed right after the send, then the app runs for 1500 before checking that
        // News is in front.
        AppHost.runUntil(1500, menu) { false }
        assertTrue(AppHost.shownFragment(menu) is BaseNewsFeedFragment)
    }
}

/*
 * Drives the gallery through the whole app under Robolectric. AppHost starts the app, signs in,
 * clicks and polls, while StandInServer.store holds the server's JSON data, which the tests both
 * seed and inspect. Every test gets a fresh server and granted permissions first. The helpers read
 * album files and comments from the store and find views inside the fragment that AppHost reports
 * as shown. Each action is checked twice: once in the store, to show it reached the server, and
 * once on screen. until fails with its message when its condition doesn't hold within 8000 ms.
 */
package com.ralvevex.app13401.fragment.gallery

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.fullscreenimagegallery.BaseFullscreenImageGalleryActivity
import com.ralvevex.app13401.activity.fullscreenimagegallery.EssentialFullscreenImageGalleryActivity
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.comments.BaseCommentsFragment
import com.ralvevex.app13401.fragment.gallery.albums.BaseGalleryAlbumsFragment
import com.ralvevex.app13401.fragment.gallery.items.BaseGalleryFilesFragment
import com.ralvevex.app13401.fragment.gallery.pager.BaseGalleryPagerFragment
import com.ralvevex.app13401.host.AppHost
import com.ralvevex.app13401.standin.StandInServer
import com.ralvevex.app13401.view.cpb.CircularProgressButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The gallery's albums, file list and pager (likes, shares), the fullscreen gallery, and a file's comments. */
@RunWith(RobolectricTestRunner::class)
class GalleryTest {

    /**
     * Set only by startSignedIn or by startApp in a test. Any helper that reads it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var menu: FragmentActivity
    /**
     * A getter, so every read goes to whatever StandInServer.store is at that moment.
     */
    private val store get() = StandInServer.store

    @Before
    fun freshServer() {
        StandInServer.startForApp()
        AppHost.grantAllPermissions()
    }

    /**
     * first throws NoSuchElementException when no file has that id. After file 2 is removed from
     * the store, this must no longer be called for it.
     */
    private fun albumFile(id: Int): JsonObject = store.listRaw("albumFiles").map { it.asJsonObject }.first { it["id"].asInt == id }
    /**
     * Keeps only comments whose albumFileId is present, not JSON null, and equal to 1. A missing
     * key or a JsonNull becomes null through the ?. chain and is dropped.
     */
    private fun comments() = store.listRaw("comments").map { it.asJsonObject }.filter { it["albumFileId"]?.takeIf { !it.isJsonNull }?.asInt == 1 }
    /**
     * Views are looked up only in the shown fragment's view, not in dialogs. The !! fails when no
     * fragment is shown.
     */
    private fun screen(): View = AppHost.shownFragment(menu)!!.requireView()
    private fun view(id: Int): View = screen().findViewById(id)
    private fun text(id: Int) = (view(id) as TextView).text.toString()
    private fun until(what: String, done: () -> Boolean) = assertTrue(what, AppHost.runUntil(8000, menu, done))

    private fun startSignedIn() {
        menu = AppHost.startApp()
        // Spinners are stopped before sign-in.
        AppHost.stopSpinners(menu)
        AppHost.signIn(menu, "anna@mail.example", "secret2")
        AppHost.openSection(menu, "Gallery")
    }

    /** Opens the pager from the file list at [position]. */
    private fun openFile(position: Int) {
        // A lambda, so every poll re-reads the shown fragment and its recycler. Both can change
        // while the list loads.
        val files = { (AppHost.shownFragment(menu) as? BaseGalleryFilesFragment)?.recycler }
        // Waits until the row at position has a view holder, not just until the adapter has items,
        // because the click below needs a laid-out row.
        until("the files are listed") { files()?.findViewHolderForAdapterPosition(position) != null }
        AppHost.click(files()!!.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.imageView))
        until("the pager opened") { AppHost.shownFragment(menu) is BaseGalleryPagerFragment }
    }

    @Test
    fun theAlbumsOpenTheirFilesWhoseLikesAndSharesReachTheServer() {
        // Turning on isAlbumsOnlyShown before the app starts makes the gallery open on the albums
        // list. Without it, the second test lands straight on the file list.
        store.app.getAsJsonObject("config").getAsJsonObject("settings").addProperty("isAlbumsOnlyShown", true)
        startSignedIn()
        val albums = { (AppHost.shownFragment(menu) as? BaseGalleryAlbumsFragment)?.recycler }
        until("the albums are listed") { albums()?.let { AppHost.texts(it).containsAll(listOf("Our shop", "Videos")) } == true }
        AppHost.click(AppHost.findView(albums()!!) { it is TextView && it.text.toString() == "Our shop" })
        // The album opened here has exactly 2 files. Position 1 below is its second file.
        until("the album's files are listed") { (AppHost.shownFragment(menu) as? BaseGalleryFilesFragment)?.recycler?.adapter?.itemCount == 2 }

        // the second file was liked by anna before
        openFile(1)
        assertEquals("1 like", text(R.id.likesCount))
        AppHost.click(view(R.id.likeLayout))
        // The unlike counts only once the file's likes array on the server is empty. The label is
        // checked after that.
        until("the unlike reached the server") { albumFile(2)["likes"].asJsonArray.size() == 0 }
        assertEquals("0 likes", text(R.id.likesCount))
        // With a condition that is never true, runUntil just lets the full 1500 ms of looper time
        // pass.
        AppHost.runUntil(1500, menu) { false } // the button takes clicks again
        AppHost.click(view(R.id.likeLayout))
        // After the like, the server's likes array must hold exactly one entry, 2.
        until("the like reached the server") { albumFile(2)["likes"].asJsonArray.map { it.asInt } == listOf(2) }
        assertEquals("1 like", text(R.id.likesCount))

        AppHost.runUntil(1500, menu) { false }
        AppHost.click(view(R.id.shareLayout))
        // A share is counted on the server in amountOfShares, which goes from 0 to 1.
        until("the share was counted") { albumFile(2)["amountOfShares"].asInt == 1 }

        // a like the server refuses is taken back
        store.remove("albumFiles") { it["id"].asInt == 2 }
        AppHost.runUntil(1500, menu) { false }
        AppHost.click(view(R.id.likeLayout))
        // Right after the tap, the count already shows the optimistic unlike, going from 1 to 0,
        // before the refusal arrives.
        assertEquals("0 likes", text(R.id.likesCount))
        until("the like was taken back") { text(R.id.likesCount) == "1 like" }
    }

    @Test
    fun aFilesCommentsArePostedEditedAndDeleted() {
        startSignedIn()
        // Without the albums setting, the file list opens directly and shows all 3 files.
        until("every file is listed") { (AppHost.shownFragment(menu) as? BaseGalleryFilesFragment)?.recycler?.adapter?.itemCount == 3 }
        openFile(0)
        assertEquals("1 comment", text(R.id.commentsCount))
        AppHost.click(view(R.id.commentsLayout))
        until("the comments are listed") { AppHost.shownFragment(menu) is BaseCommentsFragment }
        val list = { view(R.id.recyclerView) as RecyclerView }
        until("the file's comment is shown") { "Nice shop" in AppHost.texts(list()) }

        (view(R.id.commentText) as EditText).setText("Fresh bread")
        AppHost.click(view(R.id.post_comment))
        // The comment counts as posted once the store holds a comment with this text.
        until("the comment was posted") { comments().any { it["text"].asString == "Fresh bread" } }
        list().requestLayout() // on a device the keyboard going away lays the screen out again
        until("the comment is shown") { AppHost.texts(list()).containsAll(listOf("Nice shop", "Fresh bread")) }
        // The edit check below reads this same JSON object again. It can only see the new text if
        // the store changes the comment in place.
        val posted = comments().first { it["text"].asString == "Fresh bread" }

        // Searches only the rows currently laid out as the list's children, returning the first
        // one whose texts contain text. It throws if no such row exists.
        fun row(text: String) = (0 until list().childCount).map { list().getChildAt(it) }.first { text in AppHost.texts(it) }
        // leftButton puts the comment into edit mode, which copies its text into the input field,
        // as the next assert checks.
        AppHost.click(row("Fresh bread").findViewById(R.id.leftButton))
        AppHost.runUntil(500, menu) { false }
        assertEquals("Fresh bread", (view(R.id.commentText) as EditText).text.toString())
        (view(R.id.commentText) as EditText).setText("Fresh rye bread")
        AppHost.click(view(R.id.save))
        until("the edit reached the server") { posted["text"].asString == "Fresh rye bread" }
        until("the edit is shown") { "Fresh rye bread" in AppHost.texts(list()) }

        AppHost.click(row("Fresh rye bread").findViewById(R.id.rightButton))
        // Only the comment with id 3 may remain for file 1, so the posted comment is gone and the
        // older one is kept.
        until("the delete reached the server") { comments().map { it["id"].asInt } == listOf(3) }
        until("the comment is gone") { "Fresh rye bread" !in AppHost.texts(list()) }
    }

    @Test
    fun aPostsPicturesOpenTheFullscreenGalleryAtTheTappedOne() {
        // Adds a second picture to the first post, so its collage shows two tappable tiles.
        store.listRaw("feeds")[0].asJsonObject["attachments"].asJsonArray
            .add(JsonParser.parseString("""{"fileName": "shop2.png", "type": 0, "thumbnail": "shop2.png"}"""))
        menu = AppHost.startApp()
        val collage = { AppHost.findView(menu.window.decorView) { it.id == R.id.collage_view } as ViewGroup? }
        until("the post's pictures are shown") { collage()?.let { c -> AppHost.findView(c) { it is ImageView && it.hasOnClickListeners() } } != null }
        val tiles = mutableListOf<View>()
        // The predicate always returns false, so findView walks the whole collage. As it goes, it
        // collects every clickable ImageView in order.
        AppHost.findView(collage()!!) { if (it is ImageView && it.hasOnClickListeners()) tiles.add(it); false }
        assertEquals(2, tiles.size)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Discards any activity already recorded as started. The next read then returns only the
        // one that the tap launches.
        app.nextStartedActivity
        AppHost.click(tiles[1])
        val intent = app.nextStartedActivity
        assertEquals(EssentialFullscreenImageGalleryActivity::class.java.name, intent.component!!.className)

        val gallery = AppHost.launch(intent)
        val pager = gallery.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(2, pager.adapter!!.count)
        // The fullscreen gallery opens on the tapped tile, index 1 of 2.
        assertEquals(1, pager.currentItem)
        pager.currentItem = 0
        AppHost.click(gallery.findViewById(R.id.backButton))
        assertTrue(gallery.isFinishing)
        // Back returns the page being viewed, 0 after the swipe, under POSITION_EXTRA. The default
        // of -1 makes a missing extra fail the assert.
        assertEquals(0, shadowOf(gallery).resultIntent.getIntExtra(BaseFullscreenImageGalleryActivity.POSITION_EXTRA, -1))
    }
}

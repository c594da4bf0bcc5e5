/*
 * Checks that ToggleLikeSubscriber restores a post's like state and count when the server refuses
 * the toggle. The FeedRepository it uses sits on API proxies where every call fails with HTTP 500,
 * so every like or unlike is refused. Each case builds a FeedModel already flipped the way the row
 * flips it on a tap, then runs request and drains the main looper. It then checks how many times
 * the error callback ran and that the model's state and count match the values from before the
 * tap.
 */
package com.ralvevex.app13401.fragment.feed.newsfeed

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.ralvevex.app13401.component.module.AccountManagerModule
import com.ralvevex.app13401.component.network.TokenErrorHandler
import com.ralvevex.app13401.component.network.api.FeedApi
import com.ralvevex.app13401.component.network.api.RefreshTokenApi
import com.ralvevex.app13401.component.network.repository.FeedRepository
import com.ralvevex.app13401.component.stat.UnreadMessagesConfig
import com.ralvevex.app13401.model.feed.FeedModel
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import retrofit2.HttpException
import retrofit2.Response
import java.lang.reflect.Proxy

/** A like the server refuses: the post gets back the like state and count it showed before the tap. */
@RunWith(RobolectricTestRunner::class)
class ToggleLikeSubscriberTest {

    /**
     * Builds a dynamic proxy for interface T. Every method, whatever its arguments, returns a
     * CompletableDeferred that has already failed with an HttpException for status 500. reified is
     * what lets T::class.java name the interface at runtime.
     */
    private inline fun <reified T> failingApi(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ ->
            CompletableDeferred<ResponseBody>().apply {
                completeExceptionally(HttpException(Response.error<Any>(500, "".toResponseBody(null))))
            }
        } as T

    /**
     * Both the feed API and the token-refresh API fail, so a retry through TokenErrorHandler can't
     * succeed either. The account manager is built over the test application's shared preferences.
     */
    private val repository: FeedRepository by lazy {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("t", Context.MODE_PRIVATE)
        val accounts = AccountManagerModule().provideAccountManager(prefs, UnreadMessagesConfig(prefs), Gson())
        FeedRepository(failingApi<FeedApi>(), TokenErrorHandler(failingApi<RefreshTokenApi>(), accounts))
    }

    /**
     * An adapter with no rows, passed to request. onCreateViewHolder throws, so the test fails if
     * any row is ever created from it.
     */
    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = error("no rows")
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
        override fun getItemCount() = 0
    }

    /** Sends the like of a post the row has already flipped, as the row does, and lets the refusal arrive. */
    private fun refusedToggle(likedBefore: Boolean, countBefore: Int): Pair<FeedModel, Int> {
        // The row flips before sending. With likedBefore = true and countBefore = 5, the model
        // starts unliked with 4 likes. With likedBefore = false, it starts liked with 6.
        val feed = FeedModel(id = 7, isLikedRaw = !likedBefore, likesCount = if (likedBefore) countBefore - 1 else countBefore + 1)
        var errors = 0
        // A fresh Job is used as the request's parent. The error lambda only counts how often it
        // is called.
        ToggleLikeSubscriber(repository).request(Job(), feed, adapter) { _, _ -> errors++ }
        // Runs the tasks queued on the main looper, so the refusal has been handled before the
        // asserts run.
        ShadowLooper.idleMainLooper()
        return feed to errors
    }

    @Test
    fun refusedLikeAndUnlikeAreRolledBack() {
        val (unliked, unlikeErrors) = refusedToggle(likedBefore = true, countBefore = 5)
        // A refused unlike must call the error callback exactly once and restore the post to liked
        // with 5 likes.
        assertEquals(1, unlikeErrors)
        assertTrue(unliked.isLiked)
        assertEquals(5, unliked.likesCount)

        // The other direction: the model starts liked at 6 and must end unliked at 5. The error
        // count isn't checked here.
        val (liked, _) = refusedToggle(likedBefore = false, countBefore = 5)
        assertFalse(liked.isLiked)
        assertEquals(5, liked.likesCount)
    }
}

/*
 * Checks how RetrofitException.from classifies a failure, how TokenErrorHandler chooses between
 * refreshing tokens and logging out, and how runAsync routes outcomes to its callbacks and posts
 * the block screen. httpError builds retrofit HttpExceptions with a chosen code and body.
 * FakeRefreshApi answers refreshes at once and counts calls. accountManager builds a real
 * AccountManager over cleared preferences, so each test starts signed out.
 */
package com.ralvevex.app13401.component.network

import com.ralvevex.app13401.R
import com.ralvevex.app13401.component.AccountManager
import com.ralvevex.app13401.component.module.AccountManagerModule
import com.ralvevex.app13401.component.network.api.RefreshTokenApi
import com.ralvevex.app13401.component.stat.UnreadMessagesConfig
import com.ralvevex.app13401.model.eventbus.ShowBlockScreenEvent
import com.ralvevex.app13401.model.network.AccessTokenResponseModel
import com.ralvevex.app13401.util.extension.runAsync
import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.google.gson.Gson
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException

/** How a failed request reaches the screens: its kind, the server's message, the token refresh, the block screen. */
@RunWith(RobolectricTestRunner::class)
class NetworkErrorsTest {

    /**
     * The body has no media type; retrofit's Response.error accepts only codes of 400 and above.
     */
    private fun httpError(code: Int, body: String) =
        HttpException(Response.error<Any>(code, body.toResponseBody(null)))

    @Test
    fun kindsAndServerMessage() {
        // A JSON body's "Message" field becomes errorMessage; at 179 a body that is not JSON is
        // kept as it is.
        val http = RetrofitException.from(httpError(400, """{"Message":"Coupon expired"}"""))
        assertEquals(RetrofitException.Kind.HTTP, http.kind)
        assertEquals(400, http.code)
        assertEquals("Coupon expired", http.errorMessage)
        assertEquals("plain text", RetrofitException.from(httpError(500, "plain text")).errorMessage)
        // An empty body still counts as unauthorized, so the 401 code alone decides.
        assertTrue(RetrofitException.from(httpError(401, "")).isUnauthorized())
        // Any IOException is NETWORK; every other non-HTTP exception is UNEXPECTED.
        assertEquals(RetrofitException.Kind.NETWORK, RetrofitException.from(IOException("timeout")).kind)
        assertEquals(RetrofitException.Kind.UNEXPECTED, RetrofitException.from(IllegalStateException()).kind)
    }

    private class FakeRefreshApi(private val answer: () -> AccessTokenResponseModel) : RefreshTokenApi {
        var calls = 0
        override fun refreshToken(request: RefreshTokenBody): Deferred<AccessTokenResponseModel> {
            calls++
            return CompletableDeferred<AccessTokenResponseModel>().apply {
                // The deferred is already complete when returned, so awaiting it never suspends;
                // an exception thrown by answer becomes the deferred's failure, as a failed call
                // would.
                try { complete(answer()) } catch (e: Exception) { completeExceptionally(e) }
            }
        }
    }

    private fun accountManager(): AccountManager {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("t", Context.MODE_PRIVATE)
        // commit clears the shared "t" preferences synchronously so tokens from another test
        // cannot leak in.
        prefs.edit().clear().commit()
        return AccountManagerModule().provideAccountManager(prefs, UnreadMessagesConfig(prefs), Gson())
    }

    @Test
    fun tokenErrorHandlerBranches() = runBlocking {
        val unauthorized = RetrofitException.from(httpError(401, ""))
        val accounts = accountManager()
        val api = FakeRefreshApi { AccessTokenResponseModel("new-access", "new-refresh") }
        val handler = TokenErrorHandler(api, accounts)

        // signed out, or another error: nothing to refresh
        assertFalse(handler.handle(unauthorized))
        accounts.storeToken("old-access", "old-refresh")
        // A 500 is not a 401, so false even when signed in; calls staying 0 proves neither case
        // reached the API.
        assertFalse(handler.handle(RetrofitException.from(httpError(500, ""))))
        assertEquals(0, api.calls)

        // a 401 of a signed-in user refreshes the tokens
        assertTrue(handler.handle(unauthorized))
        assertEquals("new-access", accounts.restoreAccessToken())
        assertEquals("new-refresh", accounts.restoreRefreshToken())

        // a refused refresh logs out
        val refused = TokenErrorHandler(FakeRefreshApi { throw httpError(400, "") }, accounts)
        assertFalse(refused.handle(unauthorized))
        // A refused refresh clears the stored tokens as well as answering false.
        assertFalse(accounts.isTokenExist())
        assertNull(accounts.restoreAccessToken())
    }

    /**
     * Counts ShowBlockScreenEvent posts on the default EventBus while it is registered.
     */
    class BlockScreenListener {
        var received = 0
        @Subscribe
        fun on(event: ShowBlockScreenEvent) { received++ }
    }

    @Test
    fun failuresReachOnFailedAndAStoppedAppShowsTheBlockScreen() {
        // The refresh answer is an error if ever requested; neither case here is a 401, so it is
        // never used.
        val handler = TokenErrorHandler(FakeRefreshApi { error("not called") }, accountManager())
        val listener = BlockScreenListener().also { EventBus.getDefault().register(it) }
        try {
            var failure: Pair<Int, String>? = null
            var success: String? = null
            // Arguments are the deferred, the job, the success and failure callbacks, and the
            // token handler.
            runAsync(CompletableDeferred("ok"), Job(), { success = it }, { id, msg -> failure = id to msg }, handler)
            // A 403 with the stopped-app message must reach onFailed with the generic
            // internal-error string id and the server's text, and post one block-screen event.
            runAsync(CompletableDeferred<String>().apply { completeExceptionally(httpError(403, """{"message":"ERROR_APPLICATION_IS_STOPPED"}""")) },
                Job(), { success = "wrong" }, { id, msg -> failure = id to msg }, handler)
            // The assertions rely on the queued callbacks having run on the main looper.
            ShadowLooper.idleMainLooper()

            assertEquals("ok", success)
            assertEquals(R.string.ERROR_AN_INTERNAL_SERVER_ERROR to "ERROR_APPLICATION_IS_STOPPED", failure)
            assertEquals(1, listener.received)
        } finally {
            // In finally so a failed assertion cannot leave the listener on the process-wide bus.
            EventBus.getDefault().unregister(listener)
        }
    }
}

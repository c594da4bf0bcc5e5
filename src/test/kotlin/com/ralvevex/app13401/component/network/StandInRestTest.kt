/*
 * Builds the data layer by hand from its Dagger modules in setUp: preferences, Gson,
 * AccountManager, an OkHttp client given the account manager and app id storage, Retrofit, one
 * TokenErrorHandler over the refresh API, and three repositories sharing it. The tests then call
 * those repositories against StandInServer. Each call goes through await, which turns the
 * repository's two callbacks into a Result and runs the main looper until one fires. The tests
 * cover the login token carried on later calls, token renewal after a 401, feed paging and a file
 * round trip.
 */
package com.ralvevex.app13401.component.network

import android.app.Application
import android.net.Uri
import com.ralvevex.app13401.Configuration
import com.ralvevex.app13401.component.AccountManager
import com.ralvevex.app13401.component.module.AccountManagerModule
import com.ralvevex.app13401.component.module.AppIdStorageModule
import com.ralvevex.app13401.component.module.RepositoryModule
import com.ralvevex.app13401.component.module.RestModule
import com.ralvevex.app13401.component.module.ServerApiModule
import com.ralvevex.app13401.component.module.SharedPreferencesModule
import com.ralvevex.app13401.component.module.TokenErrorHandlerModule
import com.ralvevex.app13401.component.module.UnreadChatNotificationModule
import com.ralvevex.app13401.component.network.repository.FeedRepository
import com.ralvevex.app13401.component.network.repository.FileRepository
import com.ralvevex.app13401.component.network.repository.MyAccountRepository
import com.ralvevex.app13401.host.AppHost
import com.ralvevex.app13401.model.PaginationResponse
import com.ralvevex.app13401.model.account.acountmodel.Account
import com.ralvevex.app13401.model.feed.FeedModel
import com.ralvevex.app13401.model.file.UploadedFileModel
import com.ralvevex.app13401.model.network.AccessTokenResponseModel
import com.ralvevex.app13401.standin.StandInServer
import kotlinx.coroutines.Dispatchers
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The app's data layer, joined from its Dagger modules as DaggerInjector joins them, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class StandInRestTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var accountManager: AccountManager
    private lateinit var accounts: MyAccountRepository
    private lateinit var feeds: FeedRepository
    private lateinit var files: FileRepository

    @Before fun setUp() {
        StandInServer.startForApp()
        // One preferences instance feeds both the account manager and the client's app id storage,
        // so tokens stored after login are the ones the client sends.
        val prefs = SharedPreferencesModule().provideSharedPreferences(app)
        val rest = RestModule()
        val gson = rest.provideGson()
        accountManager = AccountManagerModule().provideAccountManager(prefs, UnreadChatNotificationModule().provideUnreadMessagesConfig(prefs), gson)
        val retrofit = rest.provideRetrofit(gson, rest.provideOkHttpClient(accountManager,
            AppIdStorageModule().provideAppIdStorage(prefs), rest.provideOkHttpCache(app)))
        val apis = ServerApiModule()
        // A single handler serves every repository, so a refresh done during one call's failure
        // changes the tokens every repository uses.
        val tokenErrorHandler = TokenErrorHandlerModule().providesTokenErrorHandler(apis.providesRefreshTokenApi(retrofit), accountManager)
        val repositories = RepositoryModule()
        accounts = repositories.providesMyAccountRepository(apis.providesMyAccountApi(retrofit), tokenErrorHandler)
        feeds = repositories.providesFeedRepository(apis.providesFeedApi(retrofit), tokenErrorHandler)
        files = repositories.providesFileRepository(apis.providesFileApi(retrofit), tokenErrorHandler)
    }

    /**
     * Stops the server after each test; setUp starts a new one.
     */
    @After fun tearDown() = StandInServer.stop()

    /** Runs a repository call and runs the main looper until its callback (the error: the server's message). */
    private fun <T> await(call: (onSuccess: (T) -> Unit, onFailed: (Int?, String?) -> Unit) -> Unit): Result<T> {
        // Stays null until one of the two callbacks runs.
        var result: Result<T>? = null
        // The failure's code is dropped; only the server's message is kept, as the exception
        // message the tests compare.
        call({ result = Result.success(it) }, { _, msg -> result = Result.failure(RuntimeException(msg)) })
        // No limit is passed, so runUntil's default applies.
        AppHost.runUntil { result != null }
        // Neither callback ran before runUntil gave up.
        return result ?: throw AssertionError("no answer")
    }

    /** Logs in and keeps the tokens, as LoginDialogFragmentPresenter does. */
    private fun login(password: String = "secret1") = await<AccessTokenResponseModel> { ok, fail ->
        accounts.login(Configuration.APP_ID, "demo.user@mail.example", password, Dispatchers.Main, ok, fail) }
        .onSuccess { accountManager.storeToken(it.accessToken, it.refreshToken) }

    /**
     * Needs the access token that login stored; without it the server refuses.
     */
    private fun account() = await<Account> { ok, fail -> accounts.getAccount(Dispatchers.Main, ok, fail) }

    @Test fun theLoginTokenIsCarriedOnTheNextCall() {
        // A wrong password fails with the server's message, and onSuccess does not run, so no
        // token is stored.
        assertEquals("The user name or password is incorrect.", login("wrong").exceptionOrNull()?.message)
        // Still signed out, so the account call is denied.
        assertEquals("Authorization has been denied for this request.", account().exceptionOrNull()?.message)
        login().getOrThrow()
        assertEquals("demo.user@mail.example", account().getOrThrow().email)
    }

    @Test fun a401RenewsTheTokenAndARefusedRefreshLogsOut() {
        val first = login().getOrThrow()
        // After this the server refuses the stored access token.
        StandInServer.store.revoke(first.accessToken) // the server no longer takes the access token, as when it expires
        // The failing call does not succeed by itself; the handler renews the tokens and the
        // failure still reaches onFailed, as the next lines show.
        assertFalse(account().isSuccess)
        val renewed = accountManager.restoreAccessToken()!!
        assertNotEquals(first.accessToken, renewed)
        assertEquals("demo.user@mail.example", account().getOrThrow().email)

        // The first refresh token was spent: a 401 that can only offer it ends the session.
        StandInServer.store.revoke(renewed)
        // Pairs the now revoked access token with the refresh token already spent at 342, so the
        // next refresh is refused.
        accountManager.storeToken(renewed, first.refreshToken)
        assertFalse(account().isSuccess)
        // The refused refresh logged the user out.
        assertFalse(accountManager.isTokenExist())
    }

    @Test fun theFeedPagesFollowTheLastItemId() {
        // A null last item id asks for the first page.
        val first = await<PaginationResponse<FeedModel>> { ok, fail -> feeds.requestFeedPaginationInfo(null, Dispatchers.Main, ok, fail) }.getOrThrow()
        val next = await<PaginationResponse<FeedModel>> { ok, fail ->
            feeds.requestFeedPaginationInfo(first.data[2].id, Dispatchers.Main, ok, fail) }.getOrThrow()
        // The next page continues right after it: if the first page held ids a, b, c, d, e, the
        // next holds d, e.
        assertEquals(first.data.drop(3).map { it.id }, next.data.map { it.id })
        // isLast is true because the second page reaches the end of the feed.
        assertEquals(true, next.isLast)
    }

    @Test fun anUploadedFileDownloadsUnderTheNameItIsGiven() {
        login().getOrThrow()
        // Four known bytes under a name the upload must keep.
        val picture = File(app.cacheDir, "pic.png").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        val uploaded = await<List<UploadedFileModel>> { ok, fail ->
            files.uploadImage(Uri.fromFile(picture), Dispatchers.Main, ok, fail) }.getOrThrow().single()
        // displayName keeps the local name, while fileName is the server's key used for the
        // download.
        assertEquals("pic.png", uploaded.displayName)
        val body = await<ResponseBody> { ok, fail -> files.downloadImage(uploaded.fileName, Dispatchers.Main, ok, fail) }
        // The downloaded bytes must equal the four uploaded.
        assertEquals(listOf<Byte>(1, 2, 3, 4), body.getOrThrow().bytes().toList())
    }
}

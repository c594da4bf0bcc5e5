/*
 * Shows the splash screen and hands the startup logic to SplashPresenter, which requests
 * permissions, fetches configuration and picks the next screen. onCreate reads the app id and
 * image names from the intent, loads the splash image and starts the configuration request;
 * pull-to-refresh repeats that request. The presenter calls back through SplashContract.View to
 * show progress, toasts and errors, close the screen or navigate. Navigation is held back until
 * SPLASH_DURATION_MIN_MS has passed since onResume. EventBus registration lasts from onStart to
 * onStop, so a ShowBlockScreenEvent in that window replaces this screen with the block screen.
 */
package com.ralvevex.app13401.activity.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.ImageView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13401.R
import com.ralvevex.app13401.UserLocationService
import com.ralvevex.app13401.activity.BlockScreenActivity
import com.ralvevex.app13401.activity.base.BaseActivity
import com.ralvevex.app13401.activity.menu.MenuActivity
import com.ralvevex.app13401.model.eventbus.ShowBlockScreenEvent
import com.ralvevex.app13401.model.settings.menu.MenuConfig
import com.ralvevex.app13401.util.extension.android.visible
import com.ralvevex.app13401.util.toast.showErrorToast
import com.ralvevex.app13401.util.toast.showToast
import com.ralvevex.app13401.util.toast.ToastType
import com.github.rahatarmanahmed.cpv.CircularProgressView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import timber.log.Timber

class SplashActivity : BaseActivity(), SplashContract.View {
    
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SplashActivity::class.java))
        }

        /**
         * Passes an app id and two image names. initAppId persists the id, and initSplash picks
         * which image to show from the names.
         */
        fun start(context: Context, appId: Int, splashImageName: String, logoImageName: String) {
            Intent(context, SplashActivity::class.java).apply {
                putExtra(APP_ID_EXTRA, appId)
                putExtra(SPLASH_NAME_EXTRA, splashImageName)
                putExtra(LOGO_NAME_EXTRA, logoImageName)
                context.startActivity(this)
            }
        }

        // Minimum time the splash stays on screen before the next activity starts
        private const val SPLASH_DURATION_MIN_MS = 1000

        private const val APP_ID_EXTRA = "APP_ID_EXTRA"
        private const val SPLASH_NAME_EXTRA = "SPLASH_NAME_EXTRA"
        private const val LOGO_NAME_EXTRA = "LOGO_NAME_EXTRA"
    }

    /**
     * Stays 0 until initAppId runs in onCreate. After that it is the id used for the first config
     * request and for every pull-to-refresh retry.
     */
    private var localAppId: Int = 0

    private lateinit var presenter: SplashContract.Presenter
    /**
     * Set in onResume. startMenuActivity and startPrivateLoginActivity measure from it to enforce
     * the minimum splash time.
     */
    private var viewShownTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        setContentView(R.layout.activity_splash)
        // The presenter must exist before initAppId, because initAppId calls storeAppId on it.
        presenter = SplashPresenter(this)
        initAppId()
        initSplash()
        // Permissions and configuration are requested at once on creation. The refresh listener
        // set below only matters if this first attempt stops without navigating away.
        presenter.attemptRequestAppConfig(this@SplashActivity, localAppId)
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.setOnRefreshListener(this)
    }

    private fun initAppId() {
        if (intent.hasExtra(APP_ID_EXTRA)) {
            // Only an id passed in the intent is persisted. Without the extra, the fixed fallback
            // is used for this run and nothing is stored.
            localAppId = intent.getIntExtra(APP_ID_EXTRA, 13401)
            presenter.storeAppId(localAppId)
        } else {
            localAppId = 13401
        }
    }

    private fun initSplash() {
        val logoImageName = intent.getStringExtra(LOGO_NAME_EXTRA)
        val splashImageName = intent.getStringExtra(SPLASH_NAME_EXTRA)
        // A splash image name wins over a logo name. The logo view is made visible only in the
        // logo branch. With neither name, the bundled splash drawable is shown.
        if (!splashImageName.isNullOrEmpty()) {
            imageDownloader.downloadArtyGeekImage(findViewById<ImageView>(R.id.splashImageView), splashImageName, R.drawable.image_placeholder_transparent)
        } else if (!logoImageName.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.logoImageView).visible()
            imageDownloader.downloadArtyGeekImage(findViewById<ImageView>(R.id.logoImageView), logoImageName, R.drawable.image_placeholder_transparent)
        } else {
            findViewById<ImageView>(R.id.splashImageView).setImageResource(R.drawable.splash)
        }
    }

    override fun onStart() {
        super.onStart()
        Timber.d("onStart")
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Reset on every resume, for example after a system permission dialog closes, so the
        // minimum display time counts from the latest return to the screen.
        viewShownTime = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the pull-to-refresh spinner and clears its cached drawing and animation whenever
        // the screen leaves the foreground.
        with (findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)) {
            isRefreshing = false
            destroyDrawingCache()
            clearAnimation()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.d("onRequestPermissionsResult")
        // Forwarded so the presenter's PermissionHelper can run its granted or denied listener,
        // and both of those continue with the config request.
        presenter.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onStop() {
        super.onStop()
        Timber.d("onStop")
        // Pairs with the registration in onStart, so block-screen events are received only while
        // the activity is started.
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy")
        // Lets the presenter cancel its download and config jobs, so their callbacks do not reach
        // a destroyed activity.
        presenter.onDestroy()
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.attemptRequestAppConfig(this, localAppId)
    }

    @Subscribe
    fun onShowBlockScreenReceived(event: ShowBlockScreenEvent) {
        Timber.d("onShowBlockScreenReceived")
        // Closes the splash before opening the block screen, so going back does not return here.
        finish()
        BlockScreenActivity.start(this)
    }

    override fun showProgress(progressColor: Int) {
        Timber.d("showProgress")
        findViewById<CircularProgressView>(R.id.progressBar).apply {
            visible()
            setColor(progressColor)
        }
    }

    override fun showToastMessage(message: String) {
        Timber.d("showToastMessage, $message")
        showToast(message, ToastType.SIMPLE)
    }

    override fun showErrorMessage(serverErrorId: Int?, serverErrorMsg: String?) {
        Timber.d("showErrorMessage")
        showErrorToast(serverErrorId, serverErrorMsg)
    }

    override fun cancelRefreshing() {
        Timber.d("cancelRefreshing")
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
    }

    override fun closeView() {
        Timber.d("closeView")
        finish()
    }

    override fun updateColors(menuConfig: MenuConfig) {
        // Colors the refresh spinner with brandColor; the menuConfig argument is not read here.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeColors(brandColor)
    }

    override fun startMenuActivity() {
        Timber.d("startMenuActivity")
        // Example: if the config is ready 300 ms after onResume, the menu opens 700 ms later. At
        // 1200 ms it opens immediately. In both cases the splash then finishes.
        val elapsedTime = System.currentTimeMillis() - viewShownTime
        if (elapsedTime < SPLASH_DURATION_MIN_MS) {
            Handler().postDelayed({
                MenuActivity.start(this)
                finish()
            }, SPLASH_DURATION_MIN_MS - elapsedTime)
        } else {
            MenuActivity.start(this)
            finish()
        }
    }

    override fun startPrivateLoginActivity() {
        Timber.d("startPrivateLoginActivity")
        // Same minimum-time rule as startMenuActivity, but the delayed or immediate action opens
        // the private login screen.
        val elapsedTime = System.currentTimeMillis() - viewShownTime
        if (elapsedTime < SPLASH_DURATION_MIN_MS) {
            Handler().postDelayed({
                privateLoginTemplate.startPrivateLoginActivity(this)
                finish()
            }, SPLASH_DURATION_MIN_MS - elapsedTime)
        } else {
            privateLoginTemplate.startPrivateLoginActivity(this)
            finish()
        }
    }
    
    /**
     * The presenter calls it only after permissions are granted.
     */
    override fun startUserLocationService() {
        UserLocationService.start(this)
    }
}

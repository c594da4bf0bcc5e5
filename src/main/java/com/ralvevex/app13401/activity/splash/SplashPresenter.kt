/*
 * Drives the splash startup: it asks for permissions, fetches menu and app configuration together,
 * validates and stores them, downloads brand images missing from disk, then chooses the next
 * screen. Each step starts the next from a callback: permission listener, requestAppConfig,
 * handleAppConfigResponse, onAppConfigReceived, attemptImageDownloading, startNextActivity. The
 * repositories and storages are taken from the activity. The two Job fields hold in-flight work
 * that onDestroy cancels. A failed validation stops with a toast and leaves the screen open, so
 * pull-to-refresh can retry.
 */
package com.ralvevex.app13401.activity.splash

import android.Manifest
import android.app.Activity

import com.ralvevex.app13401.AppIdStorage
import com.ralvevex.app13401.component.AccountManager
import com.ralvevex.app13401.component.AppConfigStorage
import com.ralvevex.app13401.component.MenuConfigStorage
import com.ralvevex.app13401.component.network.repository.AppConfigRepository
import com.ralvevex.app13401.component.network.repository.FileRepository
import com.ralvevex.app13401.model.settings.appbrand.localImagePath
import com.ralvevex.app13401.model.settings.appbrand.localWatermark
import com.ralvevex.app13401.model.settings.appconfig.AppConfig
import com.ralvevex.app13401.model.settings.appconfig.isBrandValid
import com.ralvevex.app13401.model.settings.appconfig.isSettingsValid
import com.ralvevex.app13401.model.settings.menu.MenuConfig
import com.ralvevex.app13401.util.writeResponseBodyToDisk
import com.ralvevex.app13401.util.extension.zip
import com.ralvevex.app13401.util.permission.OnPermissionDeniedListener
import com.ralvevex.app13401.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13401.util.permission.PermissionHelper

import java.io.File

import kotlinx.coroutines.Job

import timber.log.Timber

class SplashPresenter(val activity: SplashActivity) : SplashContract.Presenter() {
    
    companion object {
        /**
         * Storage permission decides whether brand images can be downloaded. Location permission
         * gates the start of UserLocationService.
         */
        private val REQUIRED_PERMISSIONS = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
    }

    private val view: SplashContract.View = activity
    private val fileRepository: FileRepository = activity.fileRepository
    private val appConfigRepository: AppConfigRepository = activity.appConfigRepository
    private val appConfigStorage: AppConfigStorage = activity.appConfigStorage
    private val menuConfigStorage: MenuConfigStorage = activity.menuConfigStorage
    private val appIdStorage: AppIdStorage = activity.appIdStorage
    private val accountManager: AccountManager = activity.accountManager

    private var imageDownloaderJob: Job? = null
    private var appConfigJob: Job? = null
    /**
     * Replaced on every attempt, so permission results are always routed to the helper of the
     * latest request.
     */
    private var permissionHelper: PermissionHelper? = null

    override fun storeAppId(appId: Int) {
        appIdStorage.store(appId)
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy")
        imageDownloaderJob?.let {
            if (!it.isCancelled) {
                it.cancel()
            }
        }
        appConfigJob?.let {
            if (!it.isCancelled) {
                it.cancel()
            }
        }
    }

    override fun attemptRequestAppConfig(activity: Activity, appId: Int) {
        Timber.d("attemptRequestAppConfig")
        // Both listeners go on to requestAppConfig, so a denial does not block startup. Only a
        // grant also starts the location service.
        permissionHelper = PermissionHelper(
                REQUIRED_PERMISSIONS, 
                object : OnPermissionGrantedListener {
                    override fun onPermissionGranted() {
                        view.startUserLocationService()
                        requestAppConfig(appId)
                    }
                }, 
                object : OnPermissionDeniedListener {
                    override fun onPermissionDenied() {
                        requestAppConfig(appId)
                    }
                }
        )
        permissionHelper?.attemptRequestPermissions(activity)
    }

    override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        Timber.d("onRequestPermissionsResult")
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun requestAppConfig(appId: Int) {
        Timber.d("requestAppConfig")
        // Combines the menu and app config requests into one Pair for the success callback. On
        // error, only the spinner is stopped and the message shown, and nothing is stored.
        appConfigJob = zip(
                coroutineContext,
                appConfigRepository.getMenuConfig(), 
                appConfigRepository.getAppConfig(appId),
                { response ->
                    handleAppConfigResponse(response)
                },
                { errorId, errorMsg ->
                    view.cancelRefreshing()
                    view.showErrorMessage(errorId, errorMsg)
                }
        )
    }

    private fun handleAppConfigResponse(response: Pair<MenuConfig, AppConfig?>) {
        val menuConfig = response.first
        Timber.d("handleAppConfigResponse $menuConfig!!")
        // A menu with no navigation items is rejected before anything is stored, and the screen
        // stays on the splash.
        if (menuConfig.navigationItems.isEmpty()) {
            view.showToastMessage("Menu config is wrong")
            return
        }
        // Stored before the app config is checked, because requestImageDownloading later reads the
        // progress color from this storage.
        menuConfigStorage.store(menuConfig)
        view.updateColors(menuConfig)
        onAppConfigReceived(response.second)
    }

    private fun onAppConfigReceived(appConfig: AppConfig?) {
        // A null app config means the server has no such application, so the splash closes instead
        // of waiting for a retry.
        if (appConfig == null) {
            view.showToastMessage("This application doesn't exist")
            view.closeView()
            return
        }

        view.cancelRefreshing()
        if (!appConfig.isBrandValid()) {
            view.showToastMessage("The application brand wasn't set up")
            return
        }
        if (!appConfig.isSettingsValid()) {
            view.showToastMessage("The application settings is invalid")
            return
        }
        // Must be stored first, because attemptImageDownloading reads the brand from
        // appConfigStorage rather than from this argument.
        appConfigStorage.store(appConfig)
        attemptImageDownloading()
    }

    private fun attemptImageDownloading() {
        Timber.d("attemptImageDownloading")
        with (appConfigStorage.appBrand) {
            // Checks the image before the watermark and downloads one at a time. Example: with
            // both files missing, the image is downloaded. The success callback re-enters this
            // method and the watermark is downloaded. The next pass finds both files and calls
            // startNextActivity.
            if (!imageName.isNullOrEmpty() && !isLocalImageExist(localImagePath(activity))) {
                downloadImage(imageName!!)
                return
            }
            if (!watermark.isNullOrEmpty() && !isLocalImageExist(localWatermark(activity))) {
                downloadImage(watermark!!)
                return
            }
            startNextActivity()
        }
    }

    private fun startNextActivity() {
        // A private app with no stored account goes to login, and every other case goes to the
        // menu.
        if (appConfigStorage.isPrivateApp && !accountManager.isAccountExist()) {
            view.startPrivateLoginActivity()
        } else {
            view.startMenuActivity()
        }
    }

    private fun isLocalImageExist(localPath: String?): Boolean {
        // A null or empty path counts as missing, so the caller tries a download.
        return !localPath.isNullOrEmpty() && File(localPath).exists()
    }

    private fun downloadImage(imageName: String) {
        Timber.d("downloadImage <$imageName>")
        // Without storage permission, the download is skipped and startup continues to the next
        // screen.
        if (PermissionHelper.isPermissionGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestImageDownloading(imageName)
        } else {
            startNextActivity()
        }
    }

    private fun requestImageDownloading(imageName: String) {
        Timber.d("requestImageDownloading")
        // The color comes from the menu config stored in handleAppConfigResponse.
        view.showProgress(menuConfigStorage.menuConfig.parsedColor())
        // On success, the body is written to disk and attemptImageDownloading re-runs to check the
        // next image. On failure, the error is shown and startup still continues.
        imageDownloaderJob = fileRepository.downloadImage(imageName, coroutineContext, 
                onSuccess = { responseBody ->
                    view.cancelRefreshing()
                    writeResponseBodyToDisk(activity, imageName, responseBody)
                    attemptImageDownloading()
                },
                onFailed = { errorId, errorMsg ->
                    view.cancelRefreshing()
                    view.showErrorMessage(errorId, errorMsg)
                    startNextActivity()
                }
        )
    }
}

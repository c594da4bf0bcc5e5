/*
 * Fronts AppConfigApi for the app and menu config, app details, device location and push
 * registration. getAppConfig and getMenuConfig hand back Deferred values that the caller awaits
 * and handles itself, without tokenErrorHandler. The remaining methods pass the request, the
 * caller's context, both callbacks and the shared tokenErrorHandler to runAsync or
 * runWithoutResultAsync. sendLocation and registerFcmDevice return the resulting Job, so callers
 * can cancel or join it, while unRegisterDevice drops it.
 */
package com.ralvevex.app13401.component.network.repository

import com.ralvevex.app13401.component.network.TokenErrorHandler
import com.ralvevex.app13401.component.network.api.AppConfigApi
import com.ralvevex.app13401.model.DeviceLocationModel
import com.ralvevex.app13401.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app13401.model.push.RegisterGcmDeviceModel
import com.ralvevex.app13401.model.push.UnregisterDeviceModel
import com.ralvevex.app13401.model.settings.appconfig.AppConfig
import com.ralvevex.app13401.model.settings.menu.MenuConfig
import com.ralvevex.app13401.util.extension.runAsync
import com.ralvevex.app13401.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import retrofit2.HttpException

class AppConfigRepository(private val appConfigApi: AppConfigApi,
                          private val tokenErrorHandler: TokenErrorHandler) {

    /**
     * Returns the request's Deferred, without tokenErrorHandler, so the caller must await it and
     * handle failures itself. An app the server doesn't know has no config: null, read from the
     * response, as the call adapter takes no empty body.
     */
    fun getAppConfig(appId: Int): Deferred<AppConfig?> {
        // The API method is called here, outside async, so it runs in the caller's thread; only
        // the await happens inside the new coroutine.
        val request = appConfigApi.getAppConfig(appId)
        // The scope is new and has no parent, so cancelling the caller's scope does not cancel it,
        // and Unconfined starts it in the current thread until await suspends. A 2xx response
        // gives body(), which may be null. Any other status, such as 404, is stored in the
        // Deferred as an HttpException and thrown at the caller's await.
        return CoroutineScope(Dispatchers.Unconfined).async { request.await().run { if (isSuccessful) body() else throw HttpException(this) } }
    }

    fun getMenuConfig(): Deferred<MenuConfig> {
        // The API's Deferred is returned untouched, with no Response check and no
        // tokenErrorHandler, so any failure surfaces to whoever awaits it.
        return appConfigApi.menuConfig()
    }

    fun sendLocation(deviceLocationModel: DeviceLocationModel, coroutineContext: CoroutineContext,
                     onSuccess: () -> Unit, onFailed: (code: Int, message: String) -> Unit): Job {
        // The Job is returned so the caller can cancel a pending location upload, for example when
        // its screen goes away.
        return runWithoutResultAsync(appConfigApi.sendLocation(deviceLocationModel),
                coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun registerFcmDevice(model: RegisterGcmDeviceModel, coroutineContext: CoroutineContext,
                          onSuccess: () -> Unit, onFailed: (code: Int, message: String) -> Unit): Job {
        return runWithoutResultAsync(appConfigApi.registerGcmDevice(model), coroutineContext,
                onSuccess, onFailed, tokenErrorHandler)
    }

    fun unRegisterDevice(model: UnregisterDeviceModel, coroutineContext: CoroutineContext,
                         onSuccess: () -> Unit, onFailed: (code: Int, message: String) -> Unit) {
        // Unlike registerFcmDevice, the Job is discarded here, so the caller can follow this
        // request only through its callbacks.
        runWithoutResultAsync(appConfigApi.unRegisterDevice(model), coroutineContext,
                onSuccess, onFailed, tokenErrorHandler)
    }

    fun getAppDetails(appId: Int, coroutineContext: CoroutineContext,
                      onSuccess: (AppDetailsModel) -> Unit, onFailed: (code: Int, message: String) -> Unit) {
        // The app details come back as a value through onSuccess, so runAsync is used rather than
        // runWithoutResultAsync.
        runAsync(appConfigApi.getAppDetails(appId), coroutineContext,
                onSuccess, onFailed, tokenErrorHandler)
    }
}

/*
 * Declares the app-level configuration, push-device and location endpoints as a Retrofit
 * interface. The app id travels in the URL path for the config and details calls. The device,
 * logout and location calls send their models as request bodies and hand back the raw response
 * body.
 */
package com.ralvevex.app13401.component.network.api

import com.ralvevex.app13401.model.DeviceLocationModel
import com.ralvevex.app13401.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app13401.model.push.RegisterGcmDeviceModel
import com.ralvevex.app13401.model.push.UnregisterDeviceModel
import com.ralvevex.app13401.model.settings.appconfig.AppConfig
import com.ralvevex.app13401.model.settings.menu.MenuConfig

import kotlinx.coroutines.Deferred

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface AppConfigApi {

    /**
     * Only this call wraps its result in Response, so the caller can read the HTTP status code and
     * headers along with the decoded AppConfig.
     */
    @GET("Application/AppConfigV2/{appId}")
    fun getAppConfig(@Path("appId") appId: Int): Deferred<Response<AppConfig>>

    /**
     * Device-token registration uses PUT, while unregistering goes through a POST to the logout
     * path.
     */
    @PUT("Client/DeviceToken")
    fun registerGcmDevice(@Body model: RegisterGcmDeviceModel): Deferred<ResponseBody>

    @POST("Client/Logout")
    fun unRegisterDevice(@Body model: UnregisterDeviceModel): Deferred<ResponseBody>

    @GET("AppDetails/AppV2/{appId}")
    fun getAppDetails(@Path("appId") appId: Int): Deferred<AppDetailsModel>

    @PUT("PushTracker/Location")
    fun sendLocation(@Body deviceLocation: DeviceLocationModel): Deferred<ResponseBody>

    @GET("Config/Menu")
    fun menuConfig(): Deferred<MenuConfig>
}

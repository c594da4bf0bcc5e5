/*
 * Declares the account endpoints as a Retrofit interface. It covers profile read and save, contact
 * and password changes, password login, registration and external-provider login, forgotten
 * password, login types, device settings, user profiles, and paged history of appointments, feeds,
 * purchases and wishes. The three login-style calls all return AccessTokenResponseModel. Paged
 * history calls take a nullable last id that Retrofit omits when null. Device settings are keyed
 * by a unique device identifier in the path.
 */
package com.ralvevex.app13401.component.network.api

import com.ralvevex.app13401.model.PaginationResponse
import com.ralvevex.app13401.model.account.AccountSettings
import com.ralvevex.app13401.model.account.AppProfile
import com.ralvevex.app13401.model.account.ClientContactInfo
import com.ralvevex.app13401.model.account.acountmodel.Account
import com.ralvevex.app13401.model.account.userprofilemodel.UserProfile
import com.ralvevex.app13401.model.feed.FeedModel
import com.ralvevex.app13401.model.history.WishModel
import com.ralvevex.app13401.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13401.model.network.AccessTokenResponseModel
import com.ralvevex.app13401.model.network.ChangePasswordRequest
import com.ralvevex.app13401.model.network.ForgetPasswordRequest
import com.ralvevex.app13401.model.network.LoginTypeModel
import com.ralvevex.app13401.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13401.model.shop.purchase.purchasemodel.PurchaseModel

import kotlinx.coroutines.Deferred

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface MyAccountApi {

    /**
     * account() and appProfile() request the same Client/AppProfile path and decode the body into
     * different models. saveAccount PUTs an Account back to that path.
     */
    @GET("Client/AppProfile")
    fun account(): Deferred<Account>

    @GET("Client/AppProfile")
    fun appProfile(): Deferred<AppProfile>

    @PUT("Client/ContactInfo")
    fun changeContactInfo(@Body request: ClientContactInfo): Deferred<ResponseBody>

    @PUT("Client/ChangePassword")
    fun changePassword(@Body request: ChangePasswordRequest): Deferred<ResponseBody>

    /**
     * The call is sent as a form-encoded body with fields username, password, grant_type, role and
     * appId. All five are non-null, so each one is always sent.
     */
    @POST("Token")
    @FormUrlEncoded
    fun login(@Field("username") username: String,
              @Field("password") password: String,
              @Field("grant_type") grantType: String,
              @Field("role") role: Int,
              @Field("appId") appId: Int): Deferred<AccessTokenResponseModel>

    @POST("account/App/ForgotPassword")
    fun forgetPassword(@Body request: ForgetPasswordRequest): Deferred<ResponseBody>

    @GET("Config/Login")
    fun getLoginTypes(): Deferred<List<LoginTypeModel>>

    /**
     * Fetching a single appointment puts the booking info id in the path. The paged call below
     * sends it as an optional query instead.
     */
    @GET("v2/bookings/{bookingInfoId}")
    fun getMyAppointmentInfo(@Path("bookingInfoId") infoId: Int): Deferred<AppointmentModel>

    @GET("v2/bookings/Profile")
    fun getMyAppointmentPaginationInfo(@Query("bookingInfoId") infoId: Int?): Deferred<PaginationResponse<AppointmentModel>>

    /**
     * The doubled parentheses in the annotation still form a single path string. userId is sent as
     * anotherProfileClientId and, like feedId, is dropped when null.
     */
    @GET(("v2/Feed/Profile"))
    fun getMyFeedPaginationInfo(@Query("feedId") feedId: Int?, @Query("anotherProfileClientId") userId: Int?): Deferred<PaginationResponse<FeedModel>>

    @GET("Purchase/{purchaseId}")
    fun getMyPurchaseProduct(@Path("purchaseId") purchaseId: Int): Deferred<PurchaseModel>

    @GET("Purchase/MyPurchases")
    fun getMyPurchaseProductsPaginationInfo(@Query("purchaseId") purchaseId: Int?): Deferred<PaginationResponse<PurchaseModel>>

    @GET("Wish/Paginated")
    fun getMyWishListPaginationInfo(@Query("wishId") wishId: Int?): Deferred<PaginationResponse<WishModel>>

    /**
     * The device identifier is typed as nullable here, but setSettings and register take it as a
     * non-null String.
     */
    @GET("Settings/Device/{uniqueDeviceIdentifier}")
    fun getSettings(@Path("uniqueDeviceIdentifier") uniqueDeviceIdentifier: String?): Deferred<AccountSettings>

    @GET("Client/Profile/{id}")
    fun getUserProfile(@Path("id") userId: Int): Deferred<UserProfile>

    /**
     * The form field keys Password and AppId are capitalized, unlike the login fields. The device
     * identifier goes in the path, not in the form body.
     */
    @POST("account/register/{uniqueDeviceIdentifier}")
    @FormUrlEncoded
    fun register(@Field("email") email: String,
                 @Field("Password") password: String,
                 @Field("AppId") appId: Int,
                 @Path("uniqueDeviceIdentifier") uniqueDeviceIdentifier: String): Deferred<AccessTokenResponseModel>

    @PUT("Client/AppProfile")
    fun saveAccount(@Body account: Account): Deferred<Account>

    /**
     * The settings model is sent as the body to the same per-device path that getSettings reads.
     */
    @PUT("Settings/Device/{uniqueDeviceIdentifier}")
    fun setSettings(@Body body: AccountSettings, @Path("uniqueDeviceIdentifier") uniqueDeviceIdentifier: String): Deferred<ResponseBody>

    @GET("Wish")
    fun wishProducts(): Deferred<List<ProductModel>>

    /**
     * External login sends the provider access token and provider name as query parameters on a
     * GET request.
     */
    @GET("Account/ExternalLoginV2")
    fun externalLogin(@Query("accessToken") accessToken: String, @Query("provider") provider: String): Deferred<AccessTokenResponseModel>

}

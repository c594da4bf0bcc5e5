/*
 * Exposes the account-related server calls (sign-up, login, password and contact changes,
 * settings, profiles, and paged feed, purchase, appointment and wish history) as callback-style
 * methods. Each method prepares the arguments for one MyAccountApi call and passes the returned
 * call to the runAsync or runWithoutResultAsync extension. Along with it go the caller's coroutine
 * context, the success and failure callbacks, and the shared TokenErrorHandler. The only state is
 * the two constructor dependencies, so calls are independent of each other and need no set order.
 * Failures reach callers as an integer code plus an optional message, and operations with no
 * result report success through a no-argument callback.
 */
package com.ralvevex.app13401.component.network.repository

import com.ralvevex.app13401.component.network.TokenErrorHandler
import com.ralvevex.app13401.component.network.api.MyAccountApi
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
import com.ralvevex.app13401.util.extension.runAsync
import com.ralvevex.app13401.util.extension.runWithoutResultAsync

import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

/**
 * Both dependencies are injected. The same tokenErrorHandler instance goes with every request this
 * class starts, so each call shares one token-error path.
 */
class MyAccountRepository(private val myAccountApi : MyAccountApi,
                          private val tokenErrorHandler : TokenErrorHandler) {

    fun register(
        appId : Int,
        email : String, password : String,
        uniqueDeviceIdentifier: String,
        coroutineContext : CoroutineContext,
        onSuccess : (AccessTokenResponseModel) -> Unit, onFailed : (Int, String?) -> Unit) {
        // The argument order differs from the method's own parameters. appId is passed third,
        // after the password and before the device identifier, so the two orders must be kept
        // apart when editing.
        myAccountApi.register(email, password, appId, uniqueDeviceIdentifier)
            .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun externalLogin(
        accessToken : String,
        loginProvider : String,
        coroutineContext: CoroutineContext, onSuccess: (AccessTokenResponseModel) -> Unit, onFailed: (Int, String?) -> Unit) {
        // The provider's access token and provider name are forwarded unchanged. Unlike register
        // and login, no appId or device identifier is sent here.
        myAccountApi.externalLogin(accessToken, loginProvider)
            .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun login(appId : Int,
              userName : String, password : String,
              coroutineContext : CoroutineContext,
              onSuccess : (AccessTokenResponseModel) -> Unit, onFailed : (Int, String?) -> Unit) {
        // Two fixed values from the companion object are added between the password and appId.
        // GRANT_TYPE ("password") and CLIENT_ROLE (1) mean callers supply only credentials and the
        // app id.
        myAccountApi.login(userName, password, GRANT_TYPE, CLIENT_ROLE, appId)
            .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun forgotPassword(appId : Int, email : String,
                       coroutineContext : CoroutineContext,
                       onSuccess: () -> Unit, onFailed : (Int, String?) -> Unit) {
        // The email and appId are wrapped into a ForgetPasswordRequest body, in that order. The
        // result-less variant is used, so onSuccess receives nothing.
        myAccountApi.forgetPassword(ForgetPasswordRequest(email, appId))
            .runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * This is the only method here that returns the Job from runAsync, so a caller can cancel the
     * request or wait on it. The other methods return Unit and drop that value.
     */
    fun getLoginTypes(coroutineContext: CoroutineContext,
                      onSuccess: (List<LoginTypeModel>) -> Unit, onFailed: (Int, String?) -> Unit)
            : Job = myAccountApi.getLoginTypes()
        .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    fun getSettings(
        deviceId : String,
        coroutineContext : CoroutineContext, onSuccess: (AccountSettings) -> Unit, onFailed: (Int, String?) -> Unit) {
        // The deviceId is the only request argument and is passed straight through. setSettings
        // below sends a deviceId next to the settings body.
        myAccountApi.getSettings(deviceId)
            .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun setSettings(body : AccountSettings,
        deviceId : String,
                    coroutineContext : CoroutineContext, onSuccess: () -> Unit, onFailed: (Int, String?) -> Unit) {
        // Writing settings yields no payload, so runWithoutResultAsync is used and onSuccess takes
        // no arguments.
        myAccountApi.setSettings(body, deviceId).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getAccount(coroutineContext : CoroutineContext,
                   onSuccess: (Account) -> Unit, onFailed: (Int, String?) -> Unit) {
        // No identifier is passed by this class, and onSuccess receives the parsed Account.
        myAccountApi.account()
            .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun saveAccount(account : Account,
                    coroutineContext : CoroutineContext,
                    onSuccess : (Account) -> Unit,
                    onFailed: (Int, String?) -> Unit) {
        // Unlike the other write operations in this class, saving uses runAsync. The Account
        // returned by the server, rather than the one that was sent, reaches onSuccess.
        myAccountApi.saveAccount(account)
            .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun changePassword(currentPassword : String, newPassword : String,
                       coroutineContext : CoroutineContext,
                       onSuccess: () -> Unit,
                       onFailed: (Int, String?) -> Unit) {
        // The constructor arguments run current password first and new password second, and
        // swapping them would change which value is checked.
        val request = ChangePasswordRequest(currentPassword, newPassword)
        myAccountApi.changePassword(request)
            .runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun changeContactInfo(request: ClientContactInfo,
                          coroutineContext : CoroutineContext,
                          onSuccess: () -> Unit,
                          onFailed: (Int, String?) -> Unit) {
        // The ClientContactInfo is sent exactly as given, and success carries no data back.
        myAccountApi.changeContactInfo(request)
            .runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getWishProducts(
        coroutineContext : CoroutineContext, onSuccess: (List<ProductModel>) -> Unit, onFailed: (Int, String?) -> Unit) {
        // This returns the wished items as a single list of ProductModel.
        // getMyWishListPaginationInfo instead returns WishModel items one page at a time.
        myAccountApi.wishProducts().runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getAppProfile(coroutineContext : CoroutineContext, onSuccess: (AppProfile) -> Unit, onFailed: (Int, String?) -> Unit) {
        myAccountApi.appProfile().runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getUserProfile(userId : Int,
                       coroutineContext: CoroutineContext,
                       onSuccess: (UserProfile) -> Unit, onFailed: (Int, String?) -> Unit) {
        // The explicit userId selects whose profile is loaded, whereas getAppProfile above takes
        // no id at all.
        myAccountApi.getUserProfile(userId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Both ids are nullable and are forwarded unchanged. How a null is sent, whether as an omitted
     * parameter or otherwise, is left to MyAccountApi.
     */
    fun getMyFeedPaginationInfo(feedId : Int?,
                                anotherProfileClientId: Int?,
                                coroutineContext : CoroutineContext,
                                onSuccess : (PaginationResponse<FeedModel>) -> Unit,
                                onFailed: (Int, String?) -> Unit) {
        myAccountApi.getMyFeedPaginationInfo(feedId, anotherProfileClientId)
            .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getMyPurchaseProductsPaginationInfo(purchaseId : Int?,
                                            coroutineContext: CoroutineContext,
                                            onSuccess : (PaginationResponse<PurchaseModel>)
                                            -> Unit,
                                            onFailed: (Int, String?) -> Unit) {
        // A null purchaseId is passed through as is, while getMyPurchaseProduct below requires a
        // non-null id for a single purchase.
        myAccountApi.getMyPurchaseProductsPaginationInfo(purchaseId)
            .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getMyPurchaseProduct(purchaseId : Int,
                             coroutineContext: CoroutineContext,
                             onSuccess : (PurchaseModel) -> Unit,
                             onFailed: (Int, String?) -> Unit) {
        myAccountApi.getMyPurchaseProduct(purchaseId)
            .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getMyAppointmentPaginationInfo(bookingInfoId : Int?,
                                       coroutineContext: CoroutineContext,
                                       onSuccess: (PaginationResponse<AppointmentModel>) -> Unit,
                                       onFailed: (Int, String?) -> Unit) {
        // This is the paged counterpart of getMyAppointmentInfo. Here the bookingInfoId may be
        // null, but the single-item call needs a concrete id.
        myAccountApi.getMyAppointmentPaginationInfo(bookingInfoId)
            .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getMyAppointmentInfo(bookingInfoId : Int,
                             coroutineContext: CoroutineContext,
                             onSuccess: (AppointmentModel) -> Unit,
                             onFailed: (Int, String?) -> Unit) {
        myAccountApi.getMyAppointmentInfo(bookingInfoId)
            .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getMyWishListPaginationInfo(wishId: Int?,
                                    coroutineContext: CoroutineContext,
                                    onSuccess: (PaginationResponse<WishModel>) -> Unit,
                                    onFailed: (Int, String?) -> Unit) {
        // This follows the same paging pattern as the feed, purchase and appointment methods: a
        // nullable id in, and a PaginationResponse wrapping the item type out.
        myAccountApi.getMyWishListPaginationInfo(wishId).runAsync(
            coroutineContext, onSuccess, onFailed, tokenErrorHandler
        )
    }

    companion object {
        /**
         * These constants are used only by login and are compile-time constants that are not
         * visible outside this class.
         */
        private const val CLIENT_ROLE = 1
        private const val GRANT_TYPE = "password"
    }
}

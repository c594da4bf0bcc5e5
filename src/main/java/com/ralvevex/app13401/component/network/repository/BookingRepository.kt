/*
 * Exposes the BookingApi endpoints for categories, services, appointments, calendars, coupons and
 * confirming or declining a booking. Most methods are callback style: the request, the caller's
 * context, both callbacks and the shared tokenErrorHandler go to runAsync, or to
 * runWithoutResultAsync when no value is returned. getRecommendedDates and one overload each of
 * getCalendar and getSuggestedCalendar instead return the API's Deferred directly. Callers of
 * those forms must await and handle errors themselves, since tokenErrorHandler is not involved.
 */
package com.ralvevex.app13401.component.network.repository

import com.ralvevex.app13401.component.network.TokenErrorHandler
import com.ralvevex.app13401.component.network.api.BookingApi
import com.ralvevex.app13401.model.booking.Appointment
import com.ralvevex.app13401.model.booking.BookingCategory
import com.ralvevex.app13401.model.booking.BookingConfirmResponse
import com.ralvevex.app13401.model.booking.RecommendedDate
import com.ralvevex.app13401.model.booking.bookingservice.BookingService
import com.ralvevex.app13401.model.booking.requestmodel.BookingConfirmRequestModel
import com.ralvevex.app13401.model.booking.requestmodel.CalendarRequestModel
import com.ralvevex.app13401.model.booking.requestmodel.SuggestedDatesRequestModel
import com.ralvevex.app13401.model.booking.single.DefaultCalendar
import com.ralvevex.app13401.model.booking.suggested.SuggestedCalendar
import com.ralvevex.app13401.model.shop.coupon.CouponModel
import com.ralvevex.app13401.util.extension.runAsync
import com.ralvevex.app13401.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Deferred

class BookingRepository(private val bookingApi: BookingApi,
                        private val tokenErrorHandler: TokenErrorHandler) {

    fun declineBooking(referenceNumber: String, coroutineContext: CoroutineContext,
                       onSuccess: () -> Unit, onFailed: (Int, String) -> Unit) {
        // Declining only reports success or failure, so runWithoutResultAsync is used and
        // onSuccess gets no value.
        runWithoutResultAsync(bookingApi.declineBooking(referenceNumber), coroutineContext,
                onSuccess, onFailed, tokenErrorHandler)
    }

    fun getBookingCategories(coroutineContext: CoroutineContext,
                             onSuccess: (List<BookingCategory>) -> Unit, onFailed: (Int, String) -> Unit) {
        // Categories take no input; the whole list arrives in one onSuccess call.
        runAsync(bookingApi.bookingCategories(), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getBookingServices(categoryId: Int, coroutineContext: CoroutineContext,
                           onSuccess: (List<BookingService>) -> Unit, onFailed: (Int, String) -> Unit) {
        // categoryId is forwarded as is, so the list holds the services the server returns for
        // that category.
        runAsync(bookingApi.getBookingServices(categoryId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getAppointment(serviceId: Int, coroutineContext: CoroutineContext,
                       onSuccess: (Appointment) -> Unit, onFailed: (Int, String) -> Unit) {
        // serviceId selects the service whose appointment data is fetched and passed to onSuccess.
        runAsync(bookingApi.getAppointment(serviceId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getRecommendedDates(serviceId: Int, requestModel: SuggestedDatesRequestModel): Deferred<List<RecommendedDate>> {
        // Returned as is with no tokenErrorHandler; the caller awaits it and handles any failure
        // itself.
        return bookingApi.getRecommendedDates(serviceId, requestModel)
    }

    fun getCalendar(serviceId: Int, calendarRequestModel: CalendarRequestModel): Deferred<DefaultCalendar> {
        // This Deferred overload suits callers that await several requests together. The overload
        // below does the same request but reports through callbacks.
        return bookingApi.getCalendar(serviceId, calendarRequestModel)
    }

    fun getCalendar(serviceId: Int, calendarRequestModel: CalendarRequestModel,
                    coroutineContext: CoroutineContext,
                    onSuccess: (DefaultCalendar) -> Unit, onFailed: (Int, String) -> Unit) {
        // Issues the same getCalendar request as the Deferred overload, but routes failures
        // through tokenErrorHandler and onFailed.
        runAsync(bookingApi.getCalendar(serviceId, calendarRequestModel), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getSuggestedCalendar(serviceId: Int, calendarRequestModel: CalendarRequestModel): Deferred<SuggestedCalendar> {
        // Mirrors the Deferred getCalendar, with the same CalendarRequestModel, but the result is
        // a SuggestedCalendar.
        return bookingApi.getSuggestedCalendar(serviceId, calendarRequestModel)
    }

    fun getSuggestedCalendar(serviceId: Int, calendarRequestModel: CalendarRequestModel,
                             coroutineContext: CoroutineContext,
                             onSuccess: (SuggestedCalendar) -> Unit, onFailed: (Int, String) -> Unit) {
        // Callback form of getSuggestedCalendar, which errors reach through tokenErrorHandler and
        // onFailed.
        runAsync(bookingApi.getSuggestedCalendar(serviceId, calendarRequestModel), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun confirmBooking(bookingConfirmRequestModel: BookingConfirmRequestModel,
                       coroutineContext: CoroutineContext,
                       onSuccess: (BookingConfirmResponse) -> Unit,
                       onFailed: (Int, String) -> Unit) {
        // The server's BookingConfirmResponse is handed to onSuccess, so runAsync is used here
        // although this is a write request.
        runAsync(bookingApi.confirmBooking(bookingConfirmRequestModel), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun applyBookingCoupon(couponCode: String, servicesIds: List<Int>, coroutineContext: CoroutineContext,
                           onSuccess: (CouponModel) -> Unit, onFailed: (Int, String) -> Unit) {
        // couponCode and servicesIds are forwarded unchanged, an empty list included; the server's
        // CouponModel for them comes back through onSuccess.
        runAsync(bookingApi.applyBookingCoupon(couponCode, servicesIds), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

}

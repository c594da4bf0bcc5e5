/*
 * Declares the booking endpoints as a Retrofit interface. A caller can move from categories to the
 * services in a category, then to one appointment and its calendar, and on to confirming or
 * declining a booking. The calendar, suggested-calendar and recommended-dates calls are POSTs that
 * put the appointment id in the path and the request model in the body. Coupon lookup sends the
 * code as a query and the service ids as a JSON list body.
 */
package com.ralvevex.app13401.component.network.api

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

import kotlinx.coroutines.Deferred

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface BookingApi {

    @GET("v2/categories")
    fun bookingCategories(): Deferred<List<BookingCategory>>

    /**
     * The argument named parentId is sent as the categoryId query value. Only the annotation key
     * reaches the server.
     */
    @GET("v2/appointments")
    fun getBookingServices(@Query("categoryId") parentId: Int): Deferred<List<BookingService>>

    @GET("v2/appointments/{appointmentId}")
    fun getAppointment(@Path("appointmentId") appointmentId: Int): Deferred<Appointment>

    /**
     * The serviceId argument fills the {appointmentId} path segment. The same mapping is used by
     * the suggested and dates calls below.
     */
    @POST("v2/calendar/{appointmentId}")
    fun getCalendar(@Path("appointmentId") serviceId: Int, @Body calendarRequestModel: CalendarRequestModel): Deferred<DefaultCalendar>

    @POST("v2/bookings/CreateBookingsWithInfo")
    fun confirmBooking(@Body bookingConfirmRequestModel: BookingConfirmRequestModel): Deferred<BookingConfirmResponse>

    /**
     * Bookings are declined by their string reference number, not by a numeric id.
     */
    @DELETE("v2/bookings/{referenceNumber}")
    fun declineBooking(@Path("referenceNumber") referenceNumber: String): Deferred<ResponseBody>

    /**
     * The coupon code goes in the query string and the list of service ids is serialized as the
     * body. For example, code "X" with [3, 7] posts [3,7] to Coupon/booking?couponCode=X.
     */
    @POST("Coupon/booking")
    fun applyBookingCoupon(@Query("couponCode") couponCode: String, @Body servicesIds: List<Int>): Deferred<CouponModel>

    @POST("v2/calendar/{appointmentId}/suggested")
    fun getSuggestedCalendar(@Path("appointmentId") serviceId: Int, @Body calendarRequestModel: CalendarRequestModel): Deferred<SuggestedCalendar>

    @POST("v2/calendar/{appointmentId}/dates")
    fun getRecommendedDates(@Path("appointmentId") serviceId: Int, @Body suggestedDatesRequestModel: SuggestedDatesRequestModel): Deferred<List<RecommendedDate>>
}

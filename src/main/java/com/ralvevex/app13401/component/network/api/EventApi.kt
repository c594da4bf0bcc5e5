/*
 * Declares the event endpoints as a Retrofit interface: a list fetch, two date-based lookups keyed
 * by an epoch-millisecond stamp, subscribe and unsubscribe calls, and a details fetch. Event ids
 * are Longs throughout.
 */
package com.ralvevex.app13401.component.network.api

import com.ralvevex.app13401.model.event.Event
import com.ralvevex.app13401.model.event.EventCalendarItem
import com.ralvevex.app13401.model.event.EventsResponseModel

import kotlinx.coroutines.Deferred

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface EventApi {

    /**
     * A null eventId omits the appEventId query entirely.
     */
    @GET("AppEvent")
    fun getEvents(@Query("appEventId") eventId: Long?): Deferred<EventsResponseModel>

    @GET("AppEvent/ByMonthDay")
    fun getEventsCalendar(@Query("dateStamp") timeInMillis: Long): Deferred<List<EventCalendarItem>>

    @GET("AppEvent/ByDate")
    fun getEventsByDate(@Query("dateStamp") timeInMillis: Long): Deferred<List<Event>>

    /**
     * Subscribing and unsubscribing are plain GET requests that put the event id in the path.
     */
    @GET("AppEvent/{eventId}/Subscribe")
    fun subscribeEvent(@Path("eventId") eventId: Long): Deferred<ResponseBody>

    @GET("AppEvent/{eventId}/Unsubscribe")
    fun unSubscribeEvent(@Path("eventId") eventId: Long): Deferred<ResponseBody>

    @GET("AppEvent/{eventId}")
    fun getEventDetails(@Path("eventId") eventId: Long): Deferred<Event>
}

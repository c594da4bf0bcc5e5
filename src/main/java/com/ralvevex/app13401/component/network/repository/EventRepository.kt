/*
 * Wraps EventApi for event listing, details, subscription and date-based lookups. Most methods
 * pass the EventApi request, the caller's CoroutineContext, both callbacks and the shared
 * TokenErrorHandler to a helper. Subscribe and unsubscribe use runWithoutResultAsync, and the
 * others use runAsync. getEventByDate and getEventsCalendar each come in two overloads. The
 * one-argument form returns the raw EventApi result with no callbacks or TokenErrorHandler, while
 * the callback form routes the same call through runAsync.
 */
package com.ralvevex.app13401.component.network.repository

import com.ralvevex.app13401.component.network.TokenErrorHandler
import com.ralvevex.app13401.component.network.api.EventApi
import com.ralvevex.app13401.model.event.Event
import com.ralvevex.app13401.model.event.EventCalendarItem
import com.ralvevex.app13401.model.event.EventsResponseModel
import com.ralvevex.app13401.util.extension.runAsync
import com.ralvevex.app13401.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext

class EventRepository(
        private val eventApi: EventApi,
        private val tokenErrorHandler: TokenErrorHandler
) {

    /**
     * eventId is nullable and forwarded unchanged, and the whole response model is handed to
     * onSuccess rather than a list.
     */
    fun getEvents(eventId: Long?,
                  coroutineContext: CoroutineContext,
                  onSuccess: (EventsResponseModel) -> Unit,
                  onFailed: (code: Int?, message: String?) -> Unit) =
            runAsync(eventApi.getEvents(eventId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * Shares its signature with unSubscribeEvent and differs only in the EventApi method called;
     * onSuccess gets no payload.
     */
    fun subscribeEvent(eventId: Long,
                       coroutineContext: CoroutineContext,
                       onSuccess: () -> Unit,
                       onFailed: (code: Int?, message: String?) -> Unit) =
            runWithoutResultAsync(eventApi.subscribeEvent(eventId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    fun unSubscribeEvent(eventId: Long,
                         coroutineContext: CoroutineContext,
                         onSuccess: () -> Unit,
                         onFailed: (code: Int?, message: String?) -> Unit) =
            runWithoutResultAsync(eventApi.unSubscribeEvent(eventId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    fun getEventDetails(eventId: Long,
                        coroutineContext: CoroutineContext,
                        onSuccess: (Event) -> Unit,
                        onFailed: (code: Int?, message: String?) -> Unit) =
            runAsync(eventApi.getEventDetails(eventId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * Bypasses runAsync and TokenErrorHandler, so the caller receives the EventApi value itself
     * and must handle its execution and token errors.
     */
    fun getEventByDate(timeInMillis: Long) = eventApi.getEventsByDate(timeInMillis)

    /**
     * timeInMillis is forwarded as given, with no conversion or rounding to a day boundary done
     * here; onSuccess receives a List of Event.
     */
    fun getEventByDate(timeInMillis: Long,
                       coroutineContext: CoroutineContext,
                       onSuccess: (List<Event>) -> Unit,
                       onFailed: (code: Int?, message: String?) -> Unit) = runAsync(
        eventApi.getEventsByDate(timeInMillis),
        coroutineContext,
        onSuccess,
        onFailed,
        tokenErrorHandler
    )

    /**
     * Like the one-argument getEventByDate, this returns the EventApi result directly, without
     * TokenErrorHandler.
     */
    fun getEventsCalendar(timeInMillis: Long) = eventApi.getEventsCalendar(timeInMillis)

    fun getEventsCalendar(timeInMillis: Long,
                          coroutineContext: CoroutineContext,
                          onSuccess: (List<EventCalendarItem>) -> Unit,
                          onFailed: (code: Int?, message: String?) -> Unit) = runAsync(
        eventApi.getEventsCalendar(timeInMillis),
        coroutineContext,
        onSuccess,
        onFailed,
        tokenErrorHandler
    )
}

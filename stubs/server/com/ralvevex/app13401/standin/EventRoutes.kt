// Stand-in server (not the product's server): routes of EventApi (list, calendar, by date, details, subscribe).
package com.ralvevex.app13401.standin

import com.google.gson.JsonObject
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset

fun eventJson(e: JsonObject, asker: Int?) = e.copy().apply {
    val subscribers = e.arr("subscribers").ints()
    remove("subscribers")
    val subscribed = asker != null && asker in subscribers
    // As the app's Event reads them: canSubscribe is true while the user may still attend (it flips with isSubscribed).
    set("canSubscribe", e.bool("canSubscribe") && !subscribed)
    set("isSubscribed", subscribed)
    set("subscribersCount", subscribers.size)
}

fun eventRoutes(r: Router, store: Store) {
    fun day(e: JsonObject) = LocalDateTime.parse(e.str("startDate")).toLocalDate()
    fun lastDay(e: JsonObject) = e.str("endDate")?.let { LocalDateTime.parse(it).toLocalDate() } ?: day(e)
    fun sorted() = store.list("events").sortedBy { it.str("startDate") }
    fun dateOf(q: Req) = Instant.ofEpochMilli(q.q("dateStamp")?.toLongOrNull() ?: throw HttpError(400, "dateStamp expected")).atOffset(ZoneOffset.UTC).toLocalDate()
    fun subscribers(q: Req) = store.find("events", q.pInt("eventId")).also { if (!it.bool("canSubscribe")) throw HttpError(400, "This event takes no subscriptions") }.arr("subscribers")

    r.get("AppEvent") { q -> page(sorted().map { eventJson(it, q.user?.int("id")) }, q.qInt("appEventId")) }
    // Each day of the stamp's month, telling whether it has events.
    r.get("AppEvent/ByMonthDay") { q ->
        val month = dateOf(q).withDayOfMonth(1)
        (0 until month.lengthOfMonth()).map { month.plusDays(it.toLong()) }.map { d ->
            val n = store.list("events").count { !d.isBefore(day(it)) && !d.isAfter(lastDay(it)) }
            obj("day" to iso(d.atStartOfDay()), "isEventsExists" to (n > 0))
        }
    }
    r.get("AppEvent/ByDate") { q ->
        val d: LocalDate = dateOf(q)
        sorted().filter { !d.isBefore(day(it)) && !d.isAfter(lastDay(it)) }.map { eventJson(it, q.user?.int("id")) }
    }
    r.get("AppEvent/{eventId}") { q -> eventJson(store.find("events", q.pInt("eventId")), q.user?.int("id")) }
    r.get("AppEvent/{eventId}/Subscribe", auth = true) { q -> subscribers(q).let { s -> if (s.none { it.asInt == q.myId }) s.add(q.myId) }; null }
    r.get("AppEvent/{eventId}/Unsubscribe", auth = true) { q -> subscribers(q).let { s -> s.filter { it.asInt == q.myId }.forEach { s.remove(it) } }; null }
}

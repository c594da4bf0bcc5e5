// Stand-in server (not the product's server): routes of BookingApi (categories, services, free times from the
// staff's working hours less the taken bookings, confirm, decline, coupons).
package com.ralvevex.app13401.standin

import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneOffset

private const val DAYS_AHEAD = 14L

/** The day a calendar request asks for: a date string or epoch millis among its values, else today. */
private fun requestedDay(b: JsonObject?): LocalDate = b?.entrySet()?.map { it.value }?.filter { it.isJsonPrimitive }?.firstNotNullOfOrNull { v ->
    val p = v.asJsonPrimitive
    if (p.isNumber && p.asLong > 1_000_000_000_000) LocalDateTime.ofEpochSecond(p.asLong / 1000, 0, ZoneOffset.UTC).toLocalDate()
    else if (p.isString) runCatching { LocalDate.parse(p.asString.take(10)) }.getOrNull() else null
} ?: LocalDate.now()

/** The days a calendar request asks for: from its startDate to its endDate (exclusive), else its one day. */
private fun requestedDays(b: JsonObject?): List<LocalDate> {
    val from = requestedDay(b)
    val to = b?.str("endDate")?.let { runCatching { LocalDate.parse(it.take(10)) }.getOrNull() } ?: from.plusDays(1)
    return generateSequence(from) { it.plusDays(1) }.takeWhile { it.isBefore(to) }.toList()
}

fun bookingRoutes(r: Router, store: Store) {
    fun service(id: Int) = store.find("bookingServices", id)
    fun staffOf(service: JsonObject) = service.arr("staffIds").ints().map { store.find("staff", it) }
    fun taken(staffId: Int, time: LocalDateTime) = store.list("appointments")
        .any { a -> a.int("status") != 1 && a.objs("items").any { it.int("staffId") == staffId && it.str("time") == iso(time) } }

    /** Free times of a service on one day: each working hour of each of its staff not yet booked and not past. */
    fun freeTimes(service: JsonObject, day: LocalDate, staffId: Int? = null) = staffOf(service)
        .filter { staffId == null || it.int("id") == staffId }
        .flatMap { s -> s.arr("workHours").map { LocalDateTime.of(day, LocalTime.parse(it.asString)) }
            .filter { it.isAfter(LocalDateTime.now()) && !taken(s.int("id"), it) }.map { it to s } }
        .groupBy({ it.first }, { it.second }).toSortedMap()

    /** The working hours of a day: free ones with the staff free then, the others (taken or past) as busy. */
    fun calendarItems(service: JsonObject, day: LocalDate, staffId: Int?): List<JsonObject> {
        val free = freeTimes(service, day, staffId)
        val hours = staffOf(service).filter { staffId == null || it.int("id") == staffId }
            .flatMap { s -> s.arr("workHours").map { LocalDateTime.of(day, LocalTime.parse(it.asString)) } }
        return hours.distinct().sorted().map { time ->
            obj("date" to day.toString(), "time" to iso(time), "times" to listOf(iso(time)), "isFree" to (time in free),
                "staffs" to (free[time] ?: emptyList<JsonObject>()), "services" to listOf(service))
        }
    }

    r.get("v2/categories") { store.list("bookingCategories") }
    r.get("v2/appointments") { q -> store.list("bookingServices").filter { it.int("categoryId") == q.qInt("categoryId") } }
    r.get("v2/appointments/{appointmentId}") { q -> service(q.pInt("appointmentId")).copy().set("staffs", staffOf(service(q.pInt("appointmentId")))) }
    r.post("v2/calendar/{appointmentId}") { q ->
        val b = q.json as? JsonObject
        val s = service(q.pInt("appointmentId"))
        obj("calendarItems" to requestedDays(b).flatMap { calendarItems(s, it, b?.intOf("staffId")) })
    }
    // Suggested (a service with extras): the free times of the period with any staff member.
    r.post("v2/calendar/{appointmentId}/suggested") { q ->
        val s = service(q.pInt("appointmentId"))
        obj("calendarItems" to requestedDays(q.json as? JsonObject).flatMap { calendarItems(s, it, null) })
    }
    r.post("v2/calendar/{appointmentId}/dates") { q ->
        val s = service(q.pInt("appointmentId"))
        val from = requestedDay(q.json as? JsonObject)
        (0 until DAYS_AHEAD).map { from.plusDays(it) }.filter { freeTimes(s, it).isNotEmpty() }
            .map { obj("date" to it.toString(), "freeCount" to freeTimes(s, it).size) }
    }
    r.post("Coupon/booking") { q -> couponFor(store, q.q("couponCode") ?: "", "booking", q.json.ints()) }

    r.post("v2/bookings/CreateBookingsWithInfo", auth = true) { q ->
        val b = q.body
        val models = b.entrySet().firstOrNull { it.value.isJsonArray }?.value?.asJsonArray?.map { it.asJsonObject }
            ?: throw HttpError(400, "bookings expected")
        val currency = store.app.getAsJsonObject("config").objs("currencies").first()
        val currencyId = currency.int("id")
        var total = 0.0
        val items = models.map { m ->
            val s = service(m.intOf("serviceId", "id") ?: throw HttpError(400, "serviceId expected"))
            val time = LocalDateTime.parse(m.strOf("time", "date", "startDate")?.take(19) ?: throw HttpError(400, "time expected"))
            // No staff is sent when the user left it to any: the first staff member free then takes it.
            val staffId = m.intOf("staffId") ?: freeTimes(s, time.toLocalDate())[time]?.firstOrNull()?.int("id")
                ?: throw HttpError(400, "The time $time is no longer free")
            if (time !in freeTimes(s, time.toLocalDate(), staffId).keys) throw HttpError(400, "The time $time is no longer free")
            total += priceOf(s, currencyId)
            obj("serviceId" to s.int("id"), "title" to s.str("title"), "staffId" to staffId, "time" to iso(time),
                "end" to iso(time.plusMinutes(s.int("duration").toLong())), "duration" to s.int("duration"), "price" to priceOf(s, currencyId))
        }
        val full = total
        b.strOf("coupon", "couponCode")?.takeIf { it.isNotBlank() }?.let { code ->
            val c = couponFor(store, code, "booking", items.map { it.int("serviceId") })
            store.list("coupons").first { it.str("code").equals(code, true) }.let { it.set("usesLeft", it.int("usesLeft") - 1) }
            total -= items.filter { it.int("serviceId") in c.arr("applicantIds").ints() }.sumOf { it.dbl("price") } * c.dbl("percentDiscountAmount") / 100
        }
        val infoId = store.newId()
        val appointment = obj("bookingInfoId" to infoId, "bookingId" to infoId, "referenceNumber" to "BK$infoId", "clientId" to q.myId,
            "bookingDate" to items.first().str("time"), "duration" to items.sumOf { it.int("duration") }, "price" to total,
            "currency" to currency, "deposit" to 0.0, "discount" to full - total, "status" to 0, "isAbleToCancel" to true,
            "comment" to b.strOf("comment"), "items" to items,
            "appointmentServices" to items.map { obj("name" to it.str("title"), "duration" to it.int("duration"),
                "price" to obj("currency" to currency, "value" to it.dbl("price")), "startDate" to it.str("time"), "endDate" to it.str("end")) },
            "appointmentStaffs" to items.map { i -> store.find("staff", i.int("staffId")).let { s ->
                obj("name" to s.str("name"), "imageName" to s.str("image"), "comment" to b.strOf("comment")) } })
        store.addFirst("appointments", appointment)
        obj("bookingConfirmInfo" to appointment, "purchaseResponse" to null)
    }
    r.delete("v2/bookings/{referenceNumber}", auth = true) { q ->
        val a = store.list("appointments").firstOrNull { it.str("referenceNumber") == q.p("referenceNumber") && it.int("clientId") == q.myId }
            ?: throw HttpError(404, "No such booking")
        if (!a.bool("isAbleToCancel")) throw HttpError(400, "This booking can't be cancelled")
        a.set("status", 1).set("isAbleToCancel", false) // CANCELED: its times are free again
        null
    }
}

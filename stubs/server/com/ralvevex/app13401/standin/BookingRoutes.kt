// Stand-in server (not the product's server): routes of BookingApi (categories, services, free times from the
// staff's working hours less the taken bookings, confirm, decline, coupons).
package com.ralvevex.app13401.standin

import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime

/** AppointmentStatus "1": a cancelled booking, whose times are free again. */
private const val CANCELED = 1
/** The app's booking PaymentType: "0" cash, "1" card. */
private const val BOOKING_CARD = "1"

private fun dayOf(text: String?): LocalDate? = text?.let { runCatching { LocalDate.parse(it.take(10)) }.getOrNull() }

/** The days a CalendarRequestModel / SuggestedDatesRequestModel asks for: its startDate to its endDate (exclusive). */
private fun requestedDays(b: JsonObject): List<LocalDate> {
    val from = dayOf(b.str("startDate")) ?: throw HttpError(400, "startDate expected")
    val to = dayOf(b.str("endDate"))?.takeIf { it.isAfter(from) } ?: from.plusDays(1)
    return generateSequence(from) { it.plusDays(1) }.takeWhile { it.isBefore(to) }.toList()
}

fun bookingRoutes(r: Router, store: Store) {
    fun service(id: Int) = store.find("bookingServices", id)
    fun staffOf(service: JsonObject) = service.arr("staffIds").ints().map { store.find("staff", it) }
    /** A staff member is taken when a booked (not cancelled) service of theirs overlaps [time] for [minutes]. */
    fun taken(staffId: Int, time: LocalDateTime, minutes: Int) = store.list("appointments").filter { it.int("status") != CANCELED }
        .flatMap { it.objs("items") }.filter { it.int("staffId") == staffId && !it.bool("extra") }.any { item ->
            val start = LocalDateTime.parse(item.str("time"))
            val end = item.str("end")?.let { LocalDateTime.parse(it) }?.takeIf { it.isAfter(start) } ?: start.plusMinutes(1)
            start.isBefore(time.plusMinutes(maxOf(minutes, 1).toLong())) && end.isAfter(time)
        }

    /** Free times of a service on one day: each working hour of each of its staff not yet booked and not past. */
    fun freeTimes(service: JsonObject, day: LocalDate, staffId: Int? = null) = staffOf(service)
        .filter { staffId == null || it.int("id") == staffId }
        .flatMap { s -> s.arr("workHours").map { LocalDateTime.of(day, LocalTime.parse(it.asString)) }
            .filter { it.isAfter(LocalDateTime.now()) && !taken(s.int("id"), it, service.int("duration")) }.map { it to s } }
        .groupBy({ it.first }, { it.second }).toSortedMap()

    /** The extras (additionalServiceIds) a request picks among the service's additional services, as BookingService reads them. */
    fun extrasOf(service: JsonObject, b: JsonObject) = b.get("additionalServiceIds")?.ints().orEmpty().map { id ->
        val extra = service.objs("additionalServices").firstOrNull { it.int("id") == id } ?: throw HttpError(400, "No additional service $id")
        obj("id" to id, "title" to extra.str("name"), "description" to "", "image" to extra.str("image"), "duration" to extra.int("duration"),
            "isGroupAppointment" to false, "prices" to extra.get("prices"), "deposits" to emptyList<Any>(), "additionalServices" to emptyList<Any>())
    }

    /**
     * The working hours of a day: free ones with the staff free then, the others (taken or past) as busy. With extras the
     * item chains the service and its extras (CalendarItem: services, and the start time and staff member of each).
     */
    fun calendarItems(service: JsonObject, day: LocalDate, staffId: Int?, extras: List<JsonObject>): List<JsonObject> {
        val free = freeTimes(service, day, staffId)
        val hours = staffOf(service).filter { staffId == null || it.int("id") == staffId }
            .flatMap { s -> s.arr("workHours").map { LocalDateTime.of(day, LocalTime.parse(it.asString)) } }
        val chain = listOf(service) + extras
        return hours.distinct().sorted().map { time ->
            val staffs = free[time] ?: emptyList()
            val times = chain.runningFold(time) { t, s -> t.plusMinutes(s.int("duration").toLong()) }.dropLast(1)
            obj("date" to day.toString(), "time" to iso(time), "times" to times.map { iso(it) }, "isFree" to staffs.isNotEmpty(),
                "staffs" to if (extras.isEmpty()) staffs else staffs.take(1).flatMap { s -> chain.map { s } }, "services" to chain)
        }
    }

    r.get("v2/categories") { store.list("bookingCategories") }
    r.get("v2/appointments") { q -> store.list("bookingServices").filter { it.int("categoryId") == q.qInt("categoryId") } }
    r.get("v2/appointments/{appointmentId}") { q -> service(q.pInt("appointmentId")).copy().set("staffs", staffOf(service(q.pInt("appointmentId")))) }
    r.post("v2/calendar/{appointmentId}") { q ->
        val s = service(q.pInt("appointmentId"))
        obj("calendarItems" to requestedDays(q.body).flatMap { calendarItems(s, it, q.body.intOrNull("staffId"), extrasOf(s, q.body)) })
    }
    // Suggested (a service with extras): the free times of the period with any staff member.
    r.post("v2/calendar/{appointmentId}/suggested") { q ->
        val s = service(q.pInt("appointmentId"))
        obj("calendarItems" to requestedDays(q.body).flatMap { calendarItems(s, it, null, extrasOf(s, q.body)) })
    }
    // The days of the period with a free time (of the staff member asked for).
    r.post("v2/calendar/{appointmentId}/dates") { q ->
        val s = service(q.pInt("appointmentId"))
        requestedDays(q.body).filter { freeTimes(s, it, q.body.intOrNull("staffId")).isNotEmpty() }.map { obj("date" to iso(it.atStartOfDay())) }
    }
    r.post("Coupon/booking") { q -> couponFor(store, q.q("couponCode") ?: "", "booking", q.json.ints()) }

    /**
     * A BookingConfirmRequestModel: each of its bookings is a service at a free time (with the staff member sent, or the
     * first one free then), or an extra of the service booked before it; totalled in the paymentInfo's currency less a
     * coupon; a card payment answers with the payment page of the amount due (all, or the deposits).
     */
    r.post("v2/bookings/CreateBookingsWithInfo", auth = true) { q ->
        val b = q.body
        val models = b.get("bookings")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asJsonObject }?.takeIf { it.isNotEmpty() }
            ?: throw HttpError(400, "bookings expected")
        val pay = b.get("paymentInfo") as? JsonObject ?: throw HttpError(400, "paymentInfo expected")
        val currency = store.app.getAsJsonObject("config").objs("currencies").firstOrNull { it.int("id") == pay.intOrNull("currencyId") }
            ?: throw HttpError(400, "Unknown currency ${pay.get("currencyId")}")
        val currencyId = currency.int("id")
        var main: Pair<JsonObject, Int>? = null
        val items = models.map { m ->
            val id = m.intOrNull("serviceId") ?: throw HttpError(400, "serviceId expected")
            val time = m.str("startDate")?.let { LocalDateTime.parse(it.take(19)) } ?: throw HttpError(400, "startDate expected")
            val s = store.list("bookingServices").firstOrNull { it.int("id") == id }
            if (s == null) {
                val (of, staffId) = main ?: throw HttpError(400, "No service $id")
                val extra = of.objs("additionalServices").firstOrNull { it.int("id") == id } ?: throw HttpError(400, "No service $id")
                return@map obj("serviceId" to id, "title" to extra.str("name"), "staffId" to staffId, "time" to iso(time), "extra" to true,
                    "end" to iso(time.plusMinutes(extra.int("duration").toLong())), "duration" to extra.int("duration"),
                    "price" to priceOf(extra, currencyId), "deposit" to 0.0)
            }
            // No staff is sent when the user left it to any: the first staff member free then takes it.
            val staffId = m.intOrNull("staffId") ?: freeTimes(s, time.toLocalDate())[time]?.firstOrNull()?.int("id")
                ?: throw HttpError(400, "The time $time is no longer free")
            if (time !in freeTimes(s, time.toLocalDate(), staffId).keys) throw HttpError(400, "The time $time is no longer free")
            main = s to staffId
            obj("serviceId" to s.int("id"), "title" to s.str("title"), "staffId" to staffId, "time" to iso(time),
                "end" to iso(time.plusMinutes(s.int("duration").toLong())), "duration" to s.int("duration"), "price" to priceOf(s, currencyId),
                "deposit" to priceOf(obj("prices" to (s.get("deposits") ?: emptyList<Any>())), currencyId))
        }
        val full = items.sumOf { it.dbl("price") }
        var discount = 0.0
        b.str("couponCode")?.takeIf { it.isNotBlank() }?.let { code ->
            val c = couponOf(store, code, "booking")
            val applies = couponTargets(c, items.map { it.int("serviceId") })
            if (applies.isEmpty()) throw HttpError(400, "Coupon $code does not apply to these services")
            discount = items.filter { it.int("serviceId") in applies }.sumOf { couponOff(c, it.dbl("price"), currencyId) }
            c.set("usesLeft", c.int("usesLeft") - 1)
        }
        val deposit = items.sumOf { it.dbl("deposit") }
        val card = pay.str("paymentType") == BOOKING_CARD
        val infoId = store.newId()
        val appointment = obj("bookingInfoId" to infoId, "bookingId" to infoId, "referenceNumber" to "BK$infoId", "clientId" to q.myId,
            "bookingDate" to items.first().str("time"), "duration" to items.sumOf { it.int("duration") }, "price" to full - discount,
            "currency" to currency, "deposit" to deposit, "discount" to discount, "status" to 0, "isAbleToCancel" to true,
            "appointmentType" to b.str("appointmentType"), "comment" to b.str("comment"), "items" to items,
            "amountDue" to if (pay.bool("isFull") || deposit <= 0.0) full - discount else deposit, "isPaid" to false,
            "appointmentServices" to items.map { obj("name" to it.str("title"), "duration" to it.int("duration"),
                "price" to obj("currency" to currency, "value" to it.dbl("price")), "startDate" to it.str("time"), "endDate" to it.str("end")) },
            "appointmentStaffs" to items.filter { !it.bool("extra") }.map { i -> store.find("staff", i.int("staffId")).let { s ->
                obj("name" to s.str("name"), "imageName" to s.str("image"), "comment" to b.str("comment")) } })
        store.addFirst("appointments", appointment)
        obj("bookingConfirmInfo" to appointment, "purchaseResponse" to if (card) paymentAnswer(infoId, true, pay.intOrNull("paymentProvider")) else null)
    }
    r.delete("v2/bookings/{referenceNumber}", auth = true) { q ->
        val a = store.list("appointments").firstOrNull { it.str("referenceNumber") == q.p("referenceNumber") && it.int("clientId") == q.myId }
            ?: throw HttpError(404, "No such booking")
        if (!a.bool("isAbleToCancel")) throw HttpError(400, "This booking can't be cancelled")
        a.set("status", CANCELED).set("isAbleToCancel", false) // its times are free again
        null
    }
}

package com.ralvevex.app13401.model.booking

import android.os.Parcelable
import com.ralvevex.app13401.model.booking.bookingservice.BookingService
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import org.joda.time.LocalDateTime

/**
 * A slot of the booking calendar: the services booked one after another, the staff member and
 * start time of each (same index), and whether the slot is still free.
 */
@Parcelize
data class CalendarItem(
    @SerializedName("services") val services: List<BookingService>,
    @SerializedName("staffs") val staffs: List<Staff>,
    @SerializedName("times") val times: List<LocalDateTime>,
    @SerializedName("isFree") val isFree: Boolean
) : Parcelable

/*
 * Formats times of day in the business's 12- or 24-hour clock, using one ready Joda formatter per
 * constant.
 */
package com.ralvevex.app13401.model.settings.appstyle

import com.google.gson.annotations.SerializedName
import org.joda.time.LocalTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

/**
 * The clock the business shows its times in. Schedule times are epoch times of the day in UTC.
 */
enum class TimeFormat(pattern: String) {
    /**
     * For example, 14:05 prints as 02:05 followed by the locale's PM marker.
     */
    @SerializedName("0") TWELVE_HOURS("hh:mm a"),
    @SerializedName("1") TWENTY_FOUR_HOURS("HH:mm");

    val formatter: DateTimeFormatter = DateTimeFormat.forPattern(pattern).withZoneUTC()

    fun format(time: LocalTime): String = formatter.print(time)
}

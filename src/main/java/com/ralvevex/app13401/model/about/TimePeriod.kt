package com.ralvevex.app13401.model.about

import com.google.gson.annotations.SerializedName

/**
 * A span of one day, start and end as epoch millis whose UTC time of day is what counts.
 */
data class TimePeriod(
    @SerializedName("start") val start: Long,
    @SerializedName("end") val end: Long
)

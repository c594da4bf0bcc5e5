package com.ralvevex.app13401.model.about

import com.google.gson.annotations.SerializedName

/**
 * Opening hours of one weekday: dayOfWeek runs from 0 (Sunday) to 6 (Saturday).
 */
data class DailySchedule(
    @SerializedName("dayOfWeek") val dayOfWeek: Int,
    @SerializedName("workTimes") val workTimes: List<TimePeriod> = arrayListOf()
)

package com.ralvevex.app13401.model.about.shopschedule

import com.ralvevex.app13401.model.about.DailySchedule
import com.google.gson.annotations.SerializedName

/**
 * The shop's weekly opening hours with the business's offset from GMT in whole hours; see
 * model.tool.isOpenNow.
 */
data class ShopSchedule(
    @SerializedName("timeOffsetInHours") val timeOffsetInHours: Int,
    @SerializedName("dailySchedules") val dailySchedules: List<DailySchedule>
)

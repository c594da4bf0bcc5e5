package com.ralvevex.app13401.model.booking

import com.google.gson.annotations.SerializedName

/**
 * A booking service as the calendar screen needs it: who can take it.
 */
data class Appointment(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String?,
    @SerializedName("staffs") val staffs: List<Staff> = arrayListOf()
)

/*
 * Staff member serving an appointment, read by Gson; every field may be null.
 */
package com.ralvevex.app13401.model.history.appointment

import com.google.gson.annotations.SerializedName

data class AppointmentStaff(
        @SerializedName("name") val name: String?,
        @SerializedName("imageName") val imageName: String?,
        @SerializedName("comment") val comment: String?
)

/*
 * Gson reads 0 as Individual and 1 as Group; any other value becomes null.
 */
package com.ralvevex.app13401.model.booking

import com.google.gson.annotations.SerializedName

/**
 * Whether a booking is for one client or for a group; the type of its first service decides.
 */
enum class AppointmentType {
    @SerializedName("0")
    Individual,

    @SerializedName("1")
    Group
}

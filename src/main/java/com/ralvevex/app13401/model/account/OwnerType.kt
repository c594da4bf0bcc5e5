/*
 * Gson reads wire values 0 and 1 as ADMIN and CLIENT; other values become null.
 */
package com.ralvevex.app13401.model.account

import com.google.gson.annotations.SerializedName

/**
 * Who wrote a post, comment or like: a client of the app or its admin (the business).
 */
enum class OwnerType {
    @SerializedName("0")
    ADMIN,

    @SerializedName("1")
    CLIENT
}

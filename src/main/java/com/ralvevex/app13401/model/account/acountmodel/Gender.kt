/*
 * Gson reads 0 as MALE and 1 as FEMALE.
 */
package com.ralvevex.app13401.model.account.acountmodel

import com.google.gson.annotations.SerializedName

enum class Gender {
    @SerializedName("0")
    MALE,

    @SerializedName("1")
    FEMALE
}

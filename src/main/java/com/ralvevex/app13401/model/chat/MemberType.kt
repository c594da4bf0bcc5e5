/*
 * Gson reads and writes the two member kinds as the strings "0" and "1".
 */
package com.ralvevex.app13401.model.chat

import com.google.gson.annotations.SerializedName

enum class MemberType {
    @SerializedName("0")
    ADMIN,

    @SerializedName("1")
    CLIENT
}

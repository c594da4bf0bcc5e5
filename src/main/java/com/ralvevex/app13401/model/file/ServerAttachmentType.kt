/*
 * Maps the server's numeric attachment codes to types, both for Gson and for code that holds a raw
 * Int.
 */
package com.ralvevex.app13401.model.file

import com.google.gson.annotations.SerializedName

import java.io.Serializable

enum class ServerAttachmentType(val value: Int) : Serializable {
    @SerializedName("0")
    IMAGE(0),

    @SerializedName("1")
    VIDEO(1),

    @SerializedName("2")
    AUDIO(2),

    @SerializedName("4")
    FILE(4),

    @SerializedName("6")
    YOUTUBE(6),

    @SerializedName("7")
    YOUKU(7);

    companion object {
        /**
         * Any code without a constant throws IllegalArgumentException, including 3 and 5. For
         * example, 4 gives FILE but 5 throws.
         */
        fun toEnumValue(value: Int): ServerAttachmentType {
            return when (value) {
                IMAGE.value -> IMAGE
                VIDEO.value -> VIDEO
                AUDIO.value -> AUDIO
                FILE.value -> FILE
                YOUTUBE.value -> YOUTUBE
                YOUKU.value -> YOUKU
                else -> throw IllegalArgumentException("Wrong server attachment type")
            }
        }
    }
}

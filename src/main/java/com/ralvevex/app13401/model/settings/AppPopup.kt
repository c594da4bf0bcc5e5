package com.ralvevex.app13401.model.settings

import com.google.gson.annotations.SerializedName

/**
 * A popup configured on the server, shown when its trigger section is opened.
 */
data class AppPopup(
        @SerializedName("id") val id: Int,
        @SerializedName("triggerType") val triggerType: TriggerType
)

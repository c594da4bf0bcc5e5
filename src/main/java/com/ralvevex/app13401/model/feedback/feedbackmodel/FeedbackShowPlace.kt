/*
 * Gson reads the JSON values "0" and "1" as BEFORE and AFTER.
 */
package com.ralvevex.app13401.model.feedback.feedbackmodel

import com.google.gson.annotations.SerializedName

enum class FeedbackShowPlace {
    @SerializedName("0") BEFORE,
    @SerializedName("1") AFTER
}

/*
 * Gson maps JSON "0" and "1" here, and value repeats that code.
 */
package com.ralvevex.app13401.model.feedback.feedbackmodel

import com.google.gson.annotations.SerializedName

enum class FeedbackTarget(val value: Int) {
    @SerializedName("0") BOOKING(0),
    @SerializedName("1") PURCHASE(1)
}

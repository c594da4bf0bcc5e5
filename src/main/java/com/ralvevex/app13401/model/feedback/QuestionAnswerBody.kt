package com.ralvevex.app13401.model.feedback

import com.google.gson.annotations.SerializedName

/**
 * The answer of one question, sent for the logged client.
 */
data class QuestionAnswerBody(
        @SerializedName("answer") val answer: String,
        @SerializedName("questionId") val questionId: Int,
        @SerializedName("clientId") val clientId: Int
)

package com.ralvevex.app13401.model.feedback

import com.google.gson.annotations.SerializedName

/**
 * Body of Answer/Create: every answer given in one survey.
 */
data class AnswerModel(@SerializedName("answers") val answers: List<QuestionAnswerBody>)

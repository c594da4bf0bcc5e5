/*
 * Fetches feedback questions for a target and submits answers. Each method builds a FeedbackApi
 * call and hands it, with the caller's coroutine context, callbacks and tokenErrorHandler, to a
 * shared async helper. The helper reports back through onSuccess or through onFailed, which gets
 * an Int and a nullable String.
 */
package com.ralvevex.app13401.component.network.repository

import com.ralvevex.app13401.component.network.TokenErrorHandler
import com.ralvevex.app13401.component.network.api.FeedbackApi
import com.ralvevex.app13401.model.feedback.AnswerModel
import com.ralvevex.app13401.model.feedback.feedbackmodel.FeedbackModel
import com.ralvevex.app13401.model.feedback.feedbackmodel.FeedbackTarget
import com.ralvevex.app13401.util.extension.runAsync
import com.ralvevex.app13401.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext

class FeedbackRepository(
    private val feedbackApi: FeedbackApi,
    private val tokenErrorHandler: TokenErrorHandler
) {

    fun getQuestions(
        questionsType: FeedbackTarget,
        coroutineContext: CoroutineContext,
        onSuccess: (List<FeedbackModel>) -> Unit,
        onFailed: (Int, String?) -> Unit
    ) {
        // The target is sent as its value property, not as the object itself. The API call is
        // built here, as an argument, before runAsync receives it.
        runAsync(
            feedbackApi.getQuestions(questionsType.value),
            coroutineContext,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    fun sendAnswers(
        body: AnswerModel,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (Int, String?) -> Unit
    ) {
        // runWithoutResultAsync is used because only success or failure matters here, so onSuccess
        // takes no arguments.
        runWithoutResultAsync(
            feedbackApi.sendAnswer(body),
            coroutineContext,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }
}

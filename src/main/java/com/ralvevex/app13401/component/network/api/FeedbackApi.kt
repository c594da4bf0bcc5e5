/*
 * Declares the feedback endpoints as a Retrofit interface: fetching questions by a numeric type in
 * the path, and posting an answer model whose raw response is returned.
 */
package com.ralvevex.app13401.component.network.api

import com.ralvevex.app13401.model.feedback.AnswerModel
import com.ralvevex.app13401.model.feedback.feedbackmodel.FeedbackModel

import kotlinx.coroutines.Deferred

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface FeedbackApi {

    @GET("Feedback/App/{type}")
    fun getQuestions(@Path("type") questionsType: Int): Deferred<List<FeedbackModel>>

    @POST("Answer/Create")
    fun sendAnswer(@Body body: AnswerModel): Deferred<ResponseBody>
}

/*
 * Pairs a feedback view with its presenter: the presenter sends an AnswerModel, and the view
 * receives either a success callback or an error.
 */
package com.ralvevex.app13401.fragment.questions

import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.model.feedback.AnswerModel

interface FeedbackContract {

    interface View {

        fun showErrorMessage(errorId: Int?, errorMsg: String?)

        fun onSendFeedbackSuccess()
    }

    abstract class Presenter : BasePresenter() {

        abstract fun sendFeedback(answerModel: AnswerModel)
    }
}

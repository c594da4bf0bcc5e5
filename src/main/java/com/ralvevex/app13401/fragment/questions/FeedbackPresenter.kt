/*
 * Sends feedback answers through the repository held by the menu controller and forwards the
 * outcome to the dialog view.
 */
package com.ralvevex.app13401.fragment.questions

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.feedback.AnswerModel

class FeedbackPresenter(view: FeedbackDialogFragment, menuController: MenuController) : FeedbackContract.Presenter() {

    private val feedbackRepository = menuController.feedbackRepository
    private val view = view

    override fun sendFeedback(answerModel: AnswerModel) {
        // Runs in the presenter's coroutineContext from BasePresenter; the error lambda passes
        // both nullable fields on unchanged.
        feedbackRepository.sendAnswers(answerModel, coroutineContext, { view.onSendFeedbackSuccess() }, { errorId, msg ->
            view.showErrorMessage(errorId, msg)
        })
    }

}

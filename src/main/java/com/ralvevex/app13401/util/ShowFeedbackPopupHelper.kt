/*
 * Shows the feedback dialog only when questions exist and no fragment with its tag is present, so
 * repeated calls don't stack dialogs.
 */
package com.ralvevex.app13401.util

import androidx.fragment.app.FragmentManager
import com.ralvevex.app13401.fragment.questions.FeedbackDialogFragment
import com.ralvevex.app13401.model.feedback.feedbackmodel.FeedbackModel

fun showFeedbackPopup(fragmentManager: FragmentManager, feedbackQuestions: FeedbackModel?) {
    if (null == fragmentManager.findFragmentByTag(FeedbackDialogFragment.TAG) && null != feedbackQuestions) {
        FeedbackDialogFragment.newInstance(feedbackQuestions).show(fragmentManager, FeedbackDialogFragment.TAG)
    }
}

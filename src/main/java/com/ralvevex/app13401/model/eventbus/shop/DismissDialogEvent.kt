package com.ralvevex.app13401.model.eventbus.shop

import com.ralvevex.app13401.model.feedback.feedbackmodel.FeedbackShowPlace

/**
 * Tells that the feedback questions shown before or after a purchase were closed.
 */
data class DismissDialogEvent(val showPosition: FeedbackShowPlace)

/*
 * Carries a single CommentModel as a val; the data class derives equals and copy from it.
 */
package com.ralvevex.app13401.model.eventbus.feed

import com.ralvevex.app13401.model.comment.commentmodel.CommentModel

data class CommentEditEvent(val comment: CommentModel)

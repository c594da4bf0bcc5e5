/*
 * Immutable value that wraps one CommentModel; two instances are equal when their comments are
 * equal.
 */
package com.ralvevex.app13401.model.eventbus.feed

import com.ralvevex.app13401.model.comment.commentmodel.CommentModel

data class CommentDeleteEvent(val comment: CommentModel)

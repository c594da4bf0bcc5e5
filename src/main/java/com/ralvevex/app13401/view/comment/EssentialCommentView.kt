/*
 * Comment row with the comment_layout_blueberry layout; all binding behaviour comes from
 * BaseCommentView unchanged.
 */
package com.ralvevex.app13401.view.comment

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13401.R

class EssentialCommentView @JvmOverloads constructor(context: Context,
                                                     attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = 0)
    : BaseCommentView(R.layout.comment_layout_blueberry, context, attrs, defStyleAttr)

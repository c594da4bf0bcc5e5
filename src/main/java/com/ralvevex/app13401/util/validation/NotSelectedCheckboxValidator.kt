/*
 * Checks that a checkbox is ticked. When it is not, isValid calls visible() on the message view,
 * fills that view from errorMsgId and focuses the checkbox; when it is ticked, it calls gone() on
 * the view.
 */
package com.ralvevex.app13401.util.validation

import android.widget.CheckBox
import android.widget.TextView

import com.ralvevex.app13401.util.extension.android.*

class NotSelectedCheckboxValidator (private val cb: CheckBox, private val tvWithErrorMsg: TextView, private val errorMsgId: Int): BaseValidator  {

    override fun isValid(): Boolean {
        if (!cb.isChecked) {
            tvWithErrorMsg.visible()
            tvWithErrorMsg.text = tvWithErrorMsg.resources.getString(errorMsgId)
            cb.requestFocus()
            return false
        }
        tvWithErrorMsg.gone()
        return true
    }
}

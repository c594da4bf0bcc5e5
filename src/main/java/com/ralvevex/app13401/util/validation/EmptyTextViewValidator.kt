/*
 * Fails when the TextView's untrimmed text is empty, setting the view's error message and focusing
 * it.
 */
package com.ralvevex.app13401.util.validation

import android.widget.TextView

class EmptyTextViewValidator(
    private val tv: TextView,
    private val errorMsgId: Int) : BaseValidator {

    /**
     * Resolved only on the first failure, so a view that always passes never looks up the string.
     */
    private val errorMsgString: String by lazy {
        tv.resources.getString(errorMsgId)
    }

    override fun isValid(): Boolean {
        val text = tv.text
        val isValid = text.isNotEmpty()
        if (!isValid) {
            tv.error = errorMsgString
            tv.requestFocus()
        }
        return isValid
    }
}

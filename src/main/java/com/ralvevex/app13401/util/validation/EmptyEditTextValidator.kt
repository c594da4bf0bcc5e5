/*
 * Fails when the edit text is blank after trimming. It shows errorMsgId on the layout when one is
 * given or as an error toast otherwise, and focuses the field.
 */
package com.ralvevex.app13401.util.validation

import android.widget.EditText

import com.ralvevex.app13401.util.extension.android.trimmedText
import com.ralvevex.app13401.util.toast.showErrorToast
import com.google.android.material.textfield.TextInputLayout

/**
 * editLayout defaults to null, but the later parameters have no defaults, so omitting it needs
 * named arguments.
 */
class EmptyEditTextValidator(private val editLayout: TextInputLayout? = null,
                             private val editText: EditText,
                             private val errorMsgId: Int) : BaseValidator {

    override fun isValid(): Boolean {
        val isValid = editText.trimmedText().isNotEmpty()
        if (!isValid) {
            if (editLayout != null) {
                editLayout.error = editLayout.resources.getString(errorMsgId)
            } else {
                showErrorToast(editText.context, errorMsgId)
            }
            editText.requestFocus()
        } else {
            // A later passing check clears the layout error.
            editLayout?.error = null
        }
        return isValid
    }
}

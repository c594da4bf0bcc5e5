/*
 * Checks that a phone field's trimmed text passes isValidCellPhone. The error is shown on the
 * TextInputLayout when one is given and as an error toast otherwise.
 */
package com.ralvevex.app13401.util.validation

import android.widget.EditText

import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.extension.android.trimmedText
import com.ralvevex.app13401.util.toast.showErrorToast
import com.google.android.material.textfield.TextInputLayout

class CellPhoneValidator(
    private val phoneLayout: TextInputLayout?,
    private val phoneEdit: EditText) : BaseValidator {

    /**
     * Resolved once at construction from the edit text's resources.
     */
    private val errorMsg: String = phoneEdit.resources.getString(R.string.WRONG_PHONE_NUMBER_VALIDATION)

    override fun isValid(): Boolean {
        val isValid = phoneEdit.trimmedText().isValidCellPhone()
        if (!isValid) {
            if (phoneLayout != null) {
                phoneLayout.error = errorMsg
            } else {
                showErrorToast(phoneEdit.context, R.string.WRONG_PHONE_NUMBER_VALIDATION)
            }
            // Focus moves to the field on failure in both error modes.
            phoneEdit.requestFocus()
        } else {
            // Clearing the layout error on success removes a message left by an earlier failed
            // check.
            phoneLayout?.error = null
        }
        return isValid
    }
}

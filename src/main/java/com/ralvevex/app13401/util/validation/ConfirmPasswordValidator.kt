/*
 * Checks that the confirm field holds exactly the same text as the password field. The comparison
 * is untrimmed and case sensitive, so a trailing space alone makes them differ.
 */
package com.ralvevex.app13401.util.validation

import android.content.res.Resources
import android.widget.EditText

import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.toast.showErrorToast
import com.google.android.material.textfield.TextInputLayout

class ConfirmPasswordValidator(
    private val passwordLayout: TextInputLayout?,
    private val passwordEdit: EditText,
    private val confirmPasswordEdit: EditText) : BaseValidator {

    private val resources: Resources = passwordEdit.resources

    override fun isValid(): Boolean {
        val cond = passwordEdit.text.toString() == confirmPasswordEdit.text.toString()
        val isValid = if (cond) {
                // A match clears any error left on the password layout by an earlier check.
                passwordLayout?.error = null
                true
            } else {
                // The error is shown on the password layout, not on the confirm field, while focus
                // goes to the confirm field; without a layout a toast is used instead.
                if (passwordLayout != null) {
                    passwordLayout.error = resources.getString(R.string.WRONG_PASSWORD_CONFIRM_VALIDATION)
                } else {
                    showErrorToast(passwordEdit.context, R.string.WRONG_PASSWORD_CONFIRM_VALIDATION)
                }
                confirmPasswordEdit.requestFocus()
                false
            }
        return isValid
    }
}

/*
 * Checks the password field with isValidPassword and reports a failure in exactly one place,
 * chosen by which optional view was passed: the TextInputLayout error if a layout is given, else a
 * separate error TextView, else showErrorToast. On success it resets whichever of the first two
 * targets was used.
 */
package com.ralvevex.app13401.util.validation

import android.widget.EditText
import android.widget.TextView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.extension.android.*
import com.ralvevex.app13401.util.toast.showErrorToast
import com.google.android.material.textfield.TextInputLayout

class PasswordValidator @JvmOverloads constructor(private val passwordEdit: EditText,
                         private val passwordLayout: TextInputLayout? = null,
                         private val passwordErrorView: TextView? = null,
                         private val defaultStrokeColor: Int = 0,
                         private val errorStrokeColor: Int = 0) : BaseValidator  {

    override fun isValid(): Boolean {
        if (!isValidPassword(passwordEdit.text.toString())) {
            if (passwordLayout != null) {
                passwordLayout.error = passwordLayout.resources.getString(R.string.WRONG_PASSWORD_VALIDATION)
            } else if (passwordErrorView != null) {
                passwordErrorView.visible()
                passwordErrorView.text = passwordErrorView.resources.getString(R.string.WRONG_PASSWORD_VALIDATION)
                // The stroke is recolored only when the field has a background and both colors
                // were passed; 0 is the default and means no color, so a color whose int value is
                // 0 cannot be used.
                if (passwordEdit.background != null
                    && defaultStrokeColor != 0
                    && errorStrokeColor != 0) {

                    passwordEdit.colorizeBackgroundStroke(errorStrokeColor)
                }
            } else {
                showErrorToast(passwordEdit.context, R.string.WRONG_PASSWORD_VALIDATION)
            }
            // Focus moves to the field whichever way the error was shown.
            passwordEdit.requestFocus()
            return false
        }

        // The reset follows the same order as the failure branch, so it clears the target that
        // showed the error; the toast path needs no reset.
        if (passwordLayout != null) {
            passwordLayout.error = null
        } else if (passwordErrorView != null) {
            passwordErrorView.gone()
            if (passwordEdit.background != null
                && defaultStrokeColor != 0
                && errorStrokeColor != 0) {

                // Restores the default stroke under the same conditions that allowed the error
                // stroke.
                passwordEdit.colorizeBackgroundStroke(defaultStrokeColor)
            }
        }
        return true
    }
}

/*
 * Validates an email field with isValidEmail and reports the result in one of three ways, chosen
 * in order: on a TextInputLayout, in a separate error TextView with a recolored background stroke,
 * or on the field itself through a color filter and hint. Stroke and filter coloring happen only
 * when the field has a background and both stroke colors are nonzero. Without them, the third mode
 * falls back to an error toast. On success, each mode resets what its failure branch set.
 */
package com.ralvevex.app13401.util.validation

import android.annotation.SuppressLint
import android.content.res.Resources
import android.graphics.PorterDuff
import android.widget.EditText
import android.widget.TextView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13401.util.extension.android.gone
import com.ralvevex.app13401.util.extension.android.visible
import com.ralvevex.app13401.util.toast.showErrorToast
import com.google.android.material.textfield.TextInputLayout

/**
 * Zero marks a stroke color as unset, so fully transparent black cannot be passed as a real color.
 */
@SuppressLint("ResourceType")
class EmailValidator @JvmOverloads constructor(
    private val emailEdit: EditText,
    private val emailLayout: TextInputLayout? = null,
    private val emailErrorView: TextView? = null,
    private val defaultStrokeColor: Int = 0,
    private val errorStrokeColor: Int = 0) : BaseValidator {

    private val resources: Resources = emailEdit.resources

    override fun isValid(): Boolean {
        val isValid = emailEdit.text.toString().isValidEmail()
        if (!isValid) {
            if(emailLayout != null) {
                emailLayout.error = resources.getString(R.string.EMPTY_FIELD)
            } else if(emailErrorView != null) {
                emailErrorView.visible()
                emailErrorView.text = emailErrorView.resources.getString(R.string.EMPTY_FIELD)

                if(emailEdit.background != null && defaultStrokeColor != 0 && errorStrokeColor != 0) {
                    emailEdit.colorizeBackgroundStroke(errorStrokeColor)
                }
            } else {
                // Without stroke colors the error is reported by a toast
                if(emailEdit.background == null || defaultStrokeColor == 0 || errorStrokeColor == 0) {
                    showErrorToast(emailEdit.context, R.string.EMPTY_FIELD)
                    emailEdit.requestFocus()

                    return false
                }

                // mutate keeps the color filter from spreading to other views whose backgrounds
                // share the same drawable state.
                emailEdit.background.mutate().setColorFilter(errorStrokeColor, PorterDuff.Mode.SRC_ATOP)
                emailEdit.hint = emailEdit.resources.getString(R.string.EMPTY_FIELD)
                emailEdit.setHintTextColor(errorStrokeColor)
            }
            // Reached after the layout, error-view or color-filter branch; the toast branch has
            // already focused the field and returned.
            emailEdit.requestFocus()
        } else {
            if(emailLayout != null) {
                emailLayout.error = null
            } else if(emailErrorView != null) {
                emailErrorView.gone()

                if(emailEdit.background != null && defaultStrokeColor != 0 && errorStrokeColor != 0) {
                    emailEdit.colorizeBackgroundStroke(defaultStrokeColor)
                }
            } else {
                // Without coloring there is nothing to reset, so success returns at once.
                // Otherwise the filter is set again with the default color rather than removed.
                if(emailEdit.background == null || defaultStrokeColor == 0 || errorStrokeColor == 0) {
                    return true
                }

                emailEdit.background.mutate().setColorFilter(defaultStrokeColor, PorterDuff.Mode.SRC_ATOP)
            }
        }
        return isValid
    }
}

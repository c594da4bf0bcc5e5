/*
 * Treats spinner position 0 as nothing selected; isValid then reports errorMsgId through
 * showErrorToast, focuses the spinner and fails.
 */
package com.ralvevex.app13401.util.validation

import androidx.appcompat.widget.AppCompatSpinner

import com.ralvevex.app13401.util.toast.showErrorToast

class NothingSelectedSpinnerValidator(private val spinner: AppCompatSpinner, private val errorMsgId: Int) : BaseValidator {

    override fun isValid(): Boolean {
        // A real choice placed at position 0 also fails here.
        if (spinner.selectedItemPosition == 0) {
            showErrorToast(spinner.context, errorMsgId)
            spinner.requestFocus()
            return false
        }
        return true
    }
}

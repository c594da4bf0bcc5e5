/*
 * Fails when the spinner's selected position equals nothingSelectedId, showing an info toast
 * asking for a country and focusing the spinner.
 */
package com.ralvevex.app13401.util.validation

import android.widget.Spinner

import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.toast.ToastType
import com.ralvevex.app13401.util.toast.showToast

class CountrySpinnerValidator(private val countrySpinner: Spinner, private val nothingSelectedId: Int) : BaseValidator {

    /**
     * nothingSelectedId is compared with a position, so it is an item index, not a resource id.
     */
    override fun isValid(): Boolean = if (countrySpinner.selectedItemPosition == nothingSelectedId) {
            showToast(countrySpinner.context, R.string.SELECT_YOUR_COUNTRY, ToastType.INFO)
            countrySpinner.requestFocus()
            false
        } else {
            true
        }
}

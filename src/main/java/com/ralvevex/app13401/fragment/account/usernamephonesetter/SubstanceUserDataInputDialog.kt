/*
 * A version of the input dialog that shows each validation error as an error toast and gives its
 * two action buttons the menu's brand gradient background.
 */
package com.ralvevex.app13401.fragment.account.usernamephonesetter

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.annotation.StringRes
import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.stylefactory.substanceButtonBg
import com.ralvevex.app13401.util.toast.showErrorToast

class SubstanceUserDataInputDialog : BaseUserDataInputDialog() {

    companion object {

        @JvmStatic
        fun newInstance(): SubstanceUserDataInputDialog {
            return SubstanceUserDataInputDialog()
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The update button is found directly with findViewById here, and each button gets its own
        // drawable from a separate substanceButtonBg call.
        arrayOf(view.findViewById<Button>(R.id.update_user_data_button), doneBtn).forEach {
            it.background = substanceButtonBg(resources, menuController.brandGradient)
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_substance_name_phone_layout

    override fun showFirstNameInvalidError() {
        showError(R.string.WRONG_FIRST_NAME_VALIDATION)
    }

    override fun showSecondNameInvalidError() {
        showError(R.string.WRONG_LAST_NAME_VALIDATION)
    }

    override fun showPhoneInvalidError() {
        showError(R.string.WRONG_PHONE_NUMBER_VALIDATION)
    }

    private fun showError(@StringRes messageId: Int) {
        // The error id is passed as null and the resolved string is passed instead; activity!!
        // throws when the fragment is detached.
        activity!!.showErrorToast(null, getString(messageId))
    }

}

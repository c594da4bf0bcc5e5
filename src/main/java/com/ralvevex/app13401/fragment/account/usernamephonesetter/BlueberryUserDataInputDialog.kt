/*
 * A Material-styled version of the input dialog: it shows validation errors inline on
 * TextInputLayouts and fills its buttons with the menu's brand color. One shared text watcher
 * clears every error as soon as any field is edited.
 */
package com.ralvevex.app13401.fragment.account.usernamephonesetter

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.stylefactory.filledRoundedButtonBg
import com.google.android.material.textfield.TextInputLayout

class BlueberryUserDataInputDialog : BaseUserDataInputDialog() {

    companion object {

        @JvmStatic
        fun newInstance(): BlueberryUserDataInputDialog {
            return BlueberryUserDataInputDialog()
        }

    }

    /**
     * All three EditTexts share this watcher, so typing in any one field clears the errors on all
     * three layouts; view!! throws if a text change comes in after the view is gone.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val layouts = arrayOf<TextInputLayout>(
                    view!!.findViewById(R.id.userSecondNameInputLayout),
                    view!!.findViewById(R.id.userPhoneInputLayout),
                    view!!.findViewById(R.id.userNameInputLayout)
            )
            for (layout in layouts) {
                layout.isErrorEnabled = false
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val backgroundColor = menuController.brandColor
        // A single drawable instance is built here and set as the background of both buttons.
        val background = filledRoundedButtonBg(resources, backgroundColor)
        arrayOf(doneBtn, updateUserDataBtn).forEach { button ->
            button.background = background
        }
        arrayOf(userNameEt, userPhoneEt, userSecondNameEt).forEach { editText ->
            editText.addTextChangedListener(textWatcher)
        }
    }

    override fun showFirstNameInvalidError() {
        // Setting the error text shows it under the field; the watcher turns it off again on the
        // next edit.
        view!!.findViewById<TextInputLayout>(R.id.userNameInputLayout).error =
                getString(R.string.WRONG_FIRST_NAME_VALIDATION)
    }

    override fun showSecondNameInvalidError() {
        view!!.findViewById<TextInputLayout>(R.id.userSecondNameInputLayout).error =
                getString(R.string.WRONG_LAST_NAME_VALIDATION)
    }

    override fun showPhoneInvalidError() {
        view!!.findViewById<TextInputLayout>(R.id.userPhoneInputLayout).error =
                getString(R.string.WRONG_PHONE_NUMBER_VALIDATION)
    }

    /**
     * This layout must hold the three TextInputLayout ids as well as every view id the base class
     * binds.
     */
    override fun getLayoutId(): Int = R.layout.dialog_blueberry_name_phone_layout

}

/*
 * A forgot-password screen variant that styles itself with the menu controller's brand color and
 * gradient, and sends the back key to the login screen. Its styling and listeners are attached
 * after the base onViewCreated, so the views from layoutRes already exist.
 */
package com.ralvevex.app13401.fragment.account.forgotpassword

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.AppCompatImageView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.extension.android.invisible
import com.ralvevex.app13401.util.stylefactory.substanceButtonBg
import com.ralvevex.app13401.view.substance.SubstanceGradientFrame

class SubstanceForgotPasswordFragment : BaseForgotPasswordFragment() {

    override fun initBackToSignInSuffix() {
        suffixColor = brandColor
    }

    override fun layoutRes(): Int {
        return R.layout.fragment_substance_forgot_password
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The root must be focusable and focused for its key listener to get the back key;
        // returning true consumes the key, so only goLogin runs.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        view.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                loginNavigationController.goLogin()
                true
            } else {
                false
            }
        }
        requireView().findViewById<SubstanceGradientFrame>(R.id.forgotPasswordRoot).gradient = menuController.brandGradient
        // The back arrow stays hidden, so the back key is the way back to login.
        requireView().findViewById<AppCompatImageView>(R.id.ivBack).invisible()
        requireView().findViewById<Button>(R.id.forgotPasswordBtn).let {
            it.background = it.resources.substanceButtonBg(menuController.brandGradient)
            it.setOnClickListener { makeRequest() }
        }
    }

    companion object {
        fun newInstance() = SubstanceForgotPasswordFragment()
    }
}

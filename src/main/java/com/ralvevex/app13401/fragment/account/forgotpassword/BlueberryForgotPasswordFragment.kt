/*
 * Blueberry variant of the forgot-password screen, with a brand-coloured background, back key and
 * back button navigation, and a CircularProgressButton that mirrors the request. A tap validates
 * the email, puts the button into progress and calls makeRequest. The success or error callback
 * then sets the matching button state before letting the base class show the toast.
 */
package com.ralvevex.app13401.fragment.account.forgotpassword

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.view.cpb.CircularProgressButton
import timber.log.Timber

class BlueberryForgotPasswordFragment : BaseForgotPasswordFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView.setBackgroundColor(menuController.brandColor)
        // The root view has to be focusable and hold focus for the key listener below to receive
        // the back key.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        // Consumes the back key by going to login; other keys return false and are handled as
        // usual.
        view.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                loginNavigationController.goLogin()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
        this.view!!.findViewById<ImageView>(R.id.backBtn).setOnClickListener { loginNavigationController.goSignIn() }
        this.view!!.findViewById<CircularProgressButton>(R.id.forgotPasswordButton).apply {
            setIndeterminateProgressMode(true)
            setFilledStyle(Color.WHITE)
            // brandColor was set by the base onViewCreated called above.
            setTextColor(brandColor)
            setOnClickListener { onForgotPasswordClicked() }
        }
    }

    private fun onForgotPasswordClicked() {
        Timber.d("onForgotPasswordClicked")
        // When validation fails, nothing is sent and the button stays idle.
        if (validationHelper.isValid()) {
            view!!.findViewById<CircularProgressButton>(R.id.forgotPasswordButton).setProgressStart()
            makeRequest()
        }
    }
    
    override fun onForgotRequestSuccess() {
        view!!.findViewById<CircularProgressButton>(R.id.forgotPasswordButton).setProgressSuccess()
        super.onForgotRequestSuccess()
    }
    
    override fun onForgotRequestError(errorId: Int?, errorMsg: String) {
        view!!.findViewById<CircularProgressButton>(R.id.forgotPasswordButton).setProgressError()
        super.onForgotRequestError(errorId, errorMsg)
    }

    override fun initBackToSignInSuffix() {
        // Adds underline to the label's current flags; the base class applies suffixPaintFlag
        // right after this hook returns.
        suffixPaintFlag = view!!.findViewById<TextView>(R.id.goToSignInBtnSuffix).getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG
    }

    override fun layoutRes(): Int = R.layout.fragment_blueberry_forgot_password

    companion object {
        fun newInstance(): BlueberryForgotPasswordFragment = BlueberryForgotPasswordFragment()
    }
}

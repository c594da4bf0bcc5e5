/*
 * Supplies the Blueberry variant of the sign-up form: its layout, its button view, an underlined
 * "sign in" suffix and a brand-coloured background. newInstance is the only shown path that sets
 * the completion listener the base class needs on success.
 */
package com.ralvevex.app13401.fragment.account.signup

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.view.cpb.CircularProgressButton

class BlueberrySignUpFragment : BaseSignUpFragment() {

    override val signUpButton: CircularProgressButton? by view(R.id.sign_up_btn)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super, so menuController is already set and the view is already inflated.
        rootLayout.setBackgroundColor(menuController.brandColor)
    }

    override fun initSuffixStyle() {
        val suffix = view!!.findViewById<TextView>(R.id.goToSignInBtnSuffix)
        // The OR keeps the existing paint flags and adds underline; the base class then applies
        // this value to the suffix.
        suffixPaintFlag = suffix.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    override fun layoutRes(): Int = R.layout.fragment_blueberry_signup

    companion object {

        @JvmStatic
        fun newInstance(listener: OnLoginCompletedListener): BlueberrySignUpFragment {
            // Creating the fragment with the bare constructor would leave the listener unset.
            return BlueberrySignUpFragment().apply { setOnLoginCompletedListener(listener) }
        }
    }
}

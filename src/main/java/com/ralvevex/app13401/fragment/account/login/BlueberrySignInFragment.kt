/*
 * A sign-in screen variant with its own layout. It paints the root with the brand color, binds the
 * progress login button by id and underlines the sign-up suffix text. newInstance sets the
 * listener for a finished login when it creates the fragment.
 */
package com.ralvevex.app13401.fragment.account.login

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.view.cpb.CircularProgressButton
import kotlin.jvm.JvmStatic

class BlueberrySignInFragment : BaseSignInFragment() {

    override val loginBtn: CircularProgressButton by view(R.id.loginBtnCPB)

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        rootViewLl.setBackgroundColor(menuController.brandColor)
    }

    override fun initSuffixStyle() {
        requireView().findViewById<TextView>(R.id.goToSignUpBtnSuffix).let { suffixTv ->
            suffixPaintFlag = suffixTv.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_login_blueberry
    }

    companion object {
        @JvmStatic fun newInstance(onLoginCompletedListener: OnLoginCompletedListener) = BlueberrySignInFragment().apply {
            this.onLoginCompletedListener = onLoginCompletedListener
        }
    }
}

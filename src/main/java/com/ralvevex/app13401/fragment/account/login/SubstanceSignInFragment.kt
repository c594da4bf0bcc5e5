/*
 * A sign-in screen that keeps the login flow of BaseSignInFragment but brings its own layout and
 * styling. After the base view setup runs, it paints the root frame and the login button with the
 * brand gradient from menuController, and it sends the back icon to the navigation controller.
 * Button clicks go to the inherited onMainButtonClicked. Since loginBtn returns null, this screen
 * gives the base class no CircularProgressButton.
 */
package com.ralvevex.app13401.fragment.account.login

import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.appcompat.widget.AppCompatImageView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13401.util.stylefactory.substanceButtonBg
import com.ralvevex.app13401.view.cpb.CircularProgressButton
import com.ralvevex.app13401.view.substance.SubstanceGradientFrame

class SubstanceSignInFragment : BaseSignInFragment() {

    override fun getLayoutRes() = R.layout.fragment_login_substance
    override val loginBtn: CircularProgressButton?
        get() = null

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        // Styling
        (view!!.findViewById<SubstanceGradientFrame>(R.id.gradientRootView)).gradient = menuController.brandGradient
        (view!!.findViewById<AppCompatImageView>(R.id.ivBack)).setOnClickListener {
            loginNavigationController.goSignIn()
        }
        // The ?. calls let a layout without login_btn skip button styling and clicks, while the
        // gradient frame and back icon above are looked up with no null check.
        view!!.findViewById<Button>(R.id.login_btn)?.background = substanceButtonBg(resources, menuController.brandGradient)
        view!!.findViewById<Button>(R.id.login_btn)?.setOnClickListener {
            onMainButtonClicked()
        }
    }

    override fun initSuffixStyle() {
        // The suffix text is drawn in the plain brand colour, not the gradient.
        suffixColor = brandColor
    }

    companion object {

        @JvmStatic
        fun newInstance(onLoginCompletedListener: OnLoginCompletedListener?): SubstanceSignInFragment {
            val fragment = SubstanceSignInFragment()
            fragment.onLoginCompletedListener = onLoginCompletedListener
            return fragment
        }
    }
}

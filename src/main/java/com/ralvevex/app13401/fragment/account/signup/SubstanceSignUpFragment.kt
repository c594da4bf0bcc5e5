/*
 * Gives the sign-up screen the substance style. It sets its own layout, paints the root and the
 * button with the brand gradient, hides the back arrow and sends button clicks to
 * onMainButtonClicked. The shared behaviour comes from BaseSignUpFragment.
 */
package com.ralvevex.app13401.fragment.account.signup

import android.os.Bundle
import android.view.View

import com.ralvevex.app13401.R
import com.ralvevex.app13401.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13401.util.extension.android.invisible
import com.ralvevex.app13401.util.stylefactory.substanceButtonBg
import com.ralvevex.app13401.view.cpb.CircularProgressButton

import kotlinx.android.synthetic.main.fragment_substance_signup.*

class SubstanceSignUpFragment : BaseSignUpFragment() {

    override fun layoutRes(): Int = R.layout.fragment_substance_signup

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The same brand gradient is used again for the button background below, so the root and
        // the button match.
        signUpRootLayout.gradient = menuController.brandGradient
        ivBack.invisible()
        signUpBtn?.background = substanceButtonBg(resources, menuController.brandGradient)
        signUpBtn.setOnClickListener { onMainButtonClicked() }
    }

    override fun initSuffixStyle() {
        // Suffix text takes the brand colour instead of a separate style.
        suffixColor = brandColor
    }

    override val signUpButton: CircularProgressButton? = null

    companion object {
        /**
         * The listener is set on the new fragment before it is returned, so callers get one
         * already wired to report login completion.
         */
        @JvmStatic
        fun newInstance(listener: OnLoginCompletedListener) = SubstanceSignUpFragment().apply {
            setOnLoginCompletedListener(listener)
        }
    }
}

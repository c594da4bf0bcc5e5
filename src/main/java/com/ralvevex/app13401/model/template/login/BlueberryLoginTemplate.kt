/*
 * Plugs the Blueberry sign-in screen into the login template contract: its only override builds a
 * BlueberrySignInFragment and hands it the caller's login-completed listener.
 */
package com.ralvevex.app13401.model.template.login

import com.ralvevex.app13401.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13401.fragment.account.login.BlueberrySignInFragment
import com.ralvevex.app13401.model.template.abstracttemplate.AbstractLoginTemplate

class BlueberryLoginTemplate: AbstractLoginTemplate() {

    override fun getSignInFragment(onLoginCompletedListener: OnLoginCompletedListener): BlueberrySignInFragment {
        return BlueberrySignInFragment.newInstance(onLoginCompletedListener)
    }
}

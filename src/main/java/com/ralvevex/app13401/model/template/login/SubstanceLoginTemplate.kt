/*
 * Plugs the Substance sign-in screen into the login template contract: its only override builds a
 * SubstanceSignInFragment and hands it the caller's login-completed listener.
 */
package com.ralvevex.app13401.model.template.login

import com.ralvevex.app13401.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13401.fragment.account.login.SubstanceSignInFragment
import com.ralvevex.app13401.model.template.abstracttemplate.AbstractLoginTemplate

class SubstanceLoginTemplate: AbstractLoginTemplate() {

    override fun getSignInFragment(onLoginCompletedListener: OnLoginCompletedListener): SubstanceSignInFragment {
        return SubstanceSignInFragment.newInstance(onLoginCompletedListener)
    }
}

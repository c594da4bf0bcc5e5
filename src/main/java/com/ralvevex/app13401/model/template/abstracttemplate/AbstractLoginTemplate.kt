/*
 * Declares the sign-in fragment a login style supplies, given the listener for completed logins.
 */
package com.ralvevex.app13401.model.template.abstracttemplate

import com.ralvevex.app13401.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13401.fragment.account.login.BaseSignInFragment

abstract class AbstractLoginTemplate {

    abstract fun getSignInFragment(onLoginCompletedListener: OnLoginCompletedListener): BaseSignInFragment

}

/*
 * A private-login template whose single override opens LoginTwoActivity through its show helper,
 * using whatever Context the caller passes.
 */
package com.ralvevex.app13401.model.template.privatelogin

import android.content.Context

import com.ralvevex.app13401.activity.privateapp.LoginTwoActivity
import com.ralvevex.app13401.model.template.abstracttemplate.AbstractPrivateLoginTemplate

class LoginTwoTemplate: AbstractPrivateLoginTemplate() {

    override fun startPrivateLoginActivity(context: Context) {
        LoginTwoActivity.show(context)
    }
}

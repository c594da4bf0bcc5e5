/*
 * A private-login template whose single override opens LoginOneActivity through its show helper,
 * using whatever Context the caller passes.
 */
package com.ralvevex.app13401.model.template.privatelogin

import android.content.Context

import com.ralvevex.app13401.activity.privateapp.LoginOneActivity
import com.ralvevex.app13401.model.template.abstracttemplate.AbstractPrivateLoginTemplate

class LoginOneTemplate: AbstractPrivateLoginTemplate() {

    override fun startPrivateLoginActivity(context: Context) {
        LoginOneActivity.show(context)
    }
}

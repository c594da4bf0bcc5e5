/*
 * Single abstract hook: subclasses start private login from a Context.
 */
package com.ralvevex.app13401.model.template.abstracttemplate

import android.content.Context

abstract class AbstractPrivateLoginTemplate {

    abstract fun startPrivateLoginActivity(context: Context)

}

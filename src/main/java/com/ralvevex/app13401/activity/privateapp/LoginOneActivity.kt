/*
 * Login screen variant that uses activity_login_one, a white button with black text, and
 * validators that show their errors in dedicated labels. The validators also switch the field
 * stroke between two login-one color resources. After the base class sets the layout, the screen
 * writes the app name into a header view. show launches it from any Context.
 */
package com.ralvevex.app13401.activity.privateapp

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.validation.BaseValidator
import com.ralvevex.app13401.util.validation.EmailValidator
import com.ralvevex.app13401.util.validation.PasswordValidator
import com.ralvevex.app13401.util.validation.ValidationHelper

class LoginOneActivity : BasePrivateLoginActivity() {

    override val layoutRes = R.layout.activity_login_one

    private val appNameView by view<TextView>(R.id.app_name_view)
    private val emailErrorView by view<TextView>(R.id.email_error_label)
    private val passwordErrorView by view<TextView>(R.id.password_error_label)

    /**
     * A getter, so every read builds a new ValidationHelper with fresh validators, and the base
     * class reads it once per button click.
     */
    override val validationHelper: BaseValidator
        get() = ValidationHelper()
                .add(EmailValidator(emailEt, null, emailErrorView,
                        defaultStrokeColor = ContextCompat.getColor(this, R.color.login_one_default_color),
                        errorStrokeColor = ContextCompat.getColor(this, R.color.login_one_error_color)))
                .add(PasswordValidator(passwordEt, null, passwordErrorView,
                        defaultStrokeColor = ContextCompat.getColor(this, R.color.login_one_default_color),
                        errorStrokeColor = ContextCompat.getColor(this, R.color.login_one_error_color)))

    override val loginButtonFilledColor: Int
        get() = Color.WHITE

    override val loginButtonTextColor: Int
        get() = Color.BLACK

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate must run first, because it calls setContentView with the layout that
        // holds app_name_view.
        super.onCreate(savedInstanceState)
        appNameView.text = getString(R.string.app_name)
    }

    companion object {
        fun show(context: Context) {
            context.startActivity(Intent(context, LoginOneActivity::class.java))
        }
    }
}

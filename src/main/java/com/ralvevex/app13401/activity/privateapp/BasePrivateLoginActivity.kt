/*
 * Runs the shared email/password login flow for screens that supply their own layout, validators
 * and button colors. onCreate inflates the subclass layout, creates a LoginPresenter that reports
 * back to this activity, and styles the login button. A click runs validation; only valid input
 * hides the keyboard, puts the button into progress and sends the fields to the presenter. The
 * presenter then calls onLoginSuccess or onLoginError. Both hand their final UI steps to
 * afterMorphingExecutor, so the menu opens, or the error appears, only when that executor runs
 * them.
 */
package com.ralvevex.app13401.activity.privateapp

import android.os.Bundle
import android.widget.EditText
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.base.BaseActivity
import com.ralvevex.app13401.activity.menu.MenuActivity
import com.ralvevex.app13401.fragment.account.login.LoginContract
import com.ralvevex.app13401.fragment.account.login.LoginPresenter
import com.ralvevex.app13401.model.network.LoginTypeModel
import com.ralvevex.app13401.util.PendingUIExecutor
import com.ralvevex.app13401.util.extension.android.hideKeyboard
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.toast.showErrorToast
import com.ralvevex.app13401.util.validation.BaseValidator
import com.ralvevex.app13401.view.cpb.CircularProgressButton
import timber.log.Timber

abstract class BasePrivateLoginActivity : BaseActivity(), LoginContract.View {

    /**
     * Assigned in onCreate; it is lateinit, so any read before that throws.
     */
    protected lateinit var presenter: LoginContract.Presenter

    protected val emailEt by view<EditText>(R.id.email_edit)
    protected val passwordEt by view<EditText>(R.id.password_edit)
    protected val loginBtn by view<CircularProgressButton>(R.id.login_button)

    protected val afterMorphingExecutor = PendingUIExecutor(ANIMATION_DELAY)

    /**
     * setContentView uses it in onCreate, before any of the bound views is touched.
     */
    abstract val layoutRes: Int
    abstract val validationHelper: BaseValidator
    abstract val loginButtonFilledColor: Int
    abstract val loginButtonTextColor: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Timber.d("onCreate")

        setContentView(layoutRes)
        // The activity passes itself for all three arguments and receives the LoginContract.View
        // callbacks below.
        presenter = LoginPresenter(this, this, this)
        loginBtn.indeterminateProgressMode = true
        loginBtn.setFilledStyle(loginButtonFilledColor)
        loginBtn.setTextColor(loginButtonTextColor)
        loginBtn.setOnClickListener { onMainButtonClicked() }
    }

    override fun onGetLoginTypesSuccess(loginTypes: List<LoginTypeModel>) {
    }

    override fun onGetLoginTypesError(errorId: Int?, errorMsg: String?) {
    }

    override fun onPause() {
        super.onPause()

        Timber.d("onPause")

        // Keeps the soft keyboard from staying on screen while another activity comes forward.
        hideKeyboard()
    }

    private fun login() {
        Timber.d("login")

        hideKeyboard()

        val email = emailEt.text.toString()
        val password = passwordEt.text.toString()

        // Progress starts before the request, so the later success or error state replaces it.
        loginBtn.setProgressStart()
        presenter.requestLogin(email, password)
    }

    private fun onMainButtonClicked() {
        Timber.d("onMainButtonClicked")

        // Invalid input stops here: no progress state and no request are made.
        if (validationHelper.isValid()) {
            login()
        }
    }

    override fun onLoginSuccess() {
        Timber.d("onLoginSuccess")

        // The success state is shown at once, while navigation waits for the executor.
        loginBtn.setProgressSuccess()
        afterMorphingExecutor.runPending {
            // finish removes this login screen, so going back from the menu does not return here.
            MenuActivity.start(this)
            finish()
        }
    }

    override fun onLoginError(errorId: Int?, errorMsg: String?) {
        Timber.e("onLoginError")

        // Unlike success, the error state is deferred as well, so the button stays in progress
        // until the executor runs this block.
        afterMorphingExecutor.runPending {
            loginBtn.setProgressError()
            showErrorToast(errorId, errorMsg)
        }
    }

    companion object {
        /**
         * Passed to PendingUIExecutor and shared by the success and error paths.
         */
        private const val ANIMATION_DELAY = 1100
    }
}

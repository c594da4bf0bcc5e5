/*
 * Drives a forgot-password screen whose layout, link styling and submit control come from a
 * subclass. The host activity must implement MenuController and the parent fragment must be a
 * LoginNavigationController; onAttach, onCreate and onViewCreated obtain these in that order, and
 * the presenter exists only once the view is created. A subclass validates input and calls
 * makeRequest, and the presenter answers through onForgotRequestSuccess or onForgotRequestError,
 * whose toasts and navigation are handed to a PendingUIExecutor.
 */
package com.ralvevex.app13401.fragment.account.forgotpassword

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.fragment.account.BaseLoginFragment
import com.ralvevex.app13401.fragment.account.LoginNavigationController
import com.ralvevex.app13401.util.PendingUIExecutor
import com.ralvevex.app13401.util.showInputsLayoutAsMandatory
import com.ralvevex.app13401.util.extension.android.castActivity
import com.ralvevex.app13401.util.extension.android.hideKeyboard
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.toast.ToastType
import com.ralvevex.app13401.util.toast.showErrorToast
import com.ralvevex.app13401.util.toast.showToast
import com.ralvevex.app13401.util.validation.BaseValidator
import com.ralvevex.app13401.util.validation.EmailValidator
import com.ralvevex.app13401.util.validation.ValidationHelper
import com.google.android.material.textfield.TextInputLayout
import timber.log.Timber

abstract class BaseForgotPasswordFragment : BaseLoginFragment(), ForgotPasswordContract.View {
    protected val rootView by view<View>(R.id.forgotPasswordRootContainer)
    private val emailLayout by view<TextInputLayout>(R.id.emailLayout)
    private val emailEdit by view<EditText>(R.id.emailEdit)
    private val afterMorphingExecutor = PendingUIExecutor(1100)
    
    protected lateinit var menuController: MenuController
    protected lateinit var loginNavigationController: LoginNavigationController
    protected lateinit var validationHelper: BaseValidator
    
    private lateinit var presenter: ForgotPasswordContract.Presenter

    /**
     * Throws if called before onViewCreated, since presenter is lateinit and assigned there.
     */
    override fun getPresenter(): BasePresenter = presenter as BasePresenter
    
    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        // Fails when there is no parent fragment or the parent is not a LoginNavigationController.
        loginNavigationController = parentFragment as LoginNavigationController
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(layoutRes(), container, false)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        presenter = ForgotPasswordPresenter(this, menuController)
        // Set before subclasses run the rest of their onViewCreated, so they can read brandColor
        // right after calling super.
        brandColor = menuController.brandColor
        // Only the email field is checked; the result of add is cast to BaseValidator so
        // subclasses can call isValid on it.
        validationHelper = ValidationHelper().add(EmailValidator(emailEdit, emailLayout)) as BaseValidator
        initBackToSignInLabel()
        this.view!!.findViewById<LinearLayout>(R.id.goToSignInBtn)
                .setOnClickListener { loginNavigationController.goLogin() }
        emailLayout.showInputsLayoutAsMandatory()
    }

    private fun initBackToSignInLabel() {
        // The subclass hook runs first so that any suffixPaintFlag it sets is the one applied to
        // the suffix label below.
        initBackToSignInSuffix()
        view!!.findViewById<TextView>(R.id.goToSignInBtnSuffix).setPaintFlags(suffixPaintFlag)
        view!!.findViewById<TextView>(R.id.goToSignInBtnSuffix).setTextColor(suffixColor)
    }

    override fun onForgotRequestSuccess() {
        Timber.d("onForgotRequestSuccess")
        // The toast and the navigation back to login both go through runPending on the executor
        // rather than being called directly.
        afterMorphingExecutor.runPending { 
            showToast(context!!, R.string.WE_SEND_YOU_NEW_PASSWORD, ToastType.SUCCESS)
            loginNavigationController.goLogin()
        }
    }

    override fun onForgotRequestError(errorId: Int?, errorMsg: String) {
        Timber.e("onForgotRequestError")
        // errorId may be null; it is passed unchanged with errorMsg to showErrorToast.
        afterMorphingExecutor.runPending { context!!.showErrorToast(errorId, errorMsg) }
    }
    
    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Skipped when the fragment is no longer attached to an activity.
        activity?.hideKeyboard()
    }

    protected fun makeRequest() {
        Timber.d("onForgotPasswordClicked")
        // Sends the text exactly as typed, with no validation of its own; callers check
        // validationHelper first.
        presenter.requestForgotPassword(emailEdit.text.toString())
    }

    abstract fun layoutRes(): Int
    abstract fun initBackToSignInSuffix()
    
    companion object {
        @JvmStatic val TAG: String = BaseForgotPasswordFragment::class.java.simpleName
    }
}

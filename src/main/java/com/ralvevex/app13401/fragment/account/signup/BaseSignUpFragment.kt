/*
 * Runs the e-mail and password sign-up form for subclasses, which supply the layout, the progress
 * button and the style of the "go to sign in" suffix. The setup follows the fragment lifecycle.
 * onAttach takes the menu controller from the activity, onCreate takes the navigation controller
 * from the parent fragment, and onViewCreated builds the presenter, the validators, the button
 * style, the terms link and the input filters. A click on the sign-up button passes through
 * validation into registerUser, which starts the button's progress and calls the presenter. The
 * presenter answers through onRegisterSuccess or onRegisterError, and both defer their work
 * through the after-morphing executor.
 */
package com.ralvevex.app13401.fragment.account.signup

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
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
import com.ralvevex.app13401.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13401.util.PendingUIExecutor
import com.ralvevex.app13401.util.TermsLabelType
import com.ralvevex.app13401.util.getDeviceId
import com.ralvevex.app13401.util.setTermsLabelLinkSpan
import com.ralvevex.app13401.util.showInputsLayoutAsMandatory
import com.ralvevex.app13401.util.extension.android.castActivity
import com.ralvevex.app13401.util.extension.android.castFragment
import com.ralvevex.app13401.util.extension.android.hideKeyboard
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.toast.showErrorToast
import com.ralvevex.app13401.util.validation.BaseValidator
import com.ralvevex.app13401.util.validation.ConfirmPasswordValidator
import com.ralvevex.app13401.util.validation.EmailValidator
import com.ralvevex.app13401.util.validation.PasswordValidator
import com.ralvevex.app13401.util.validation.ValidationHelper
import com.ralvevex.app13401.view.cpb.CircularProgressButton
import com.google.android.material.textfield.TextInputLayout
import timber.log.Timber

abstract class BaseSignUpFragment : BaseLoginFragment(), SignUpContract.View {

    private val signUpEmailLayout: TextInputLayout by view(R.id.sign_up_email_layout)
    private val signUpEmailEdit: EditText by view(R.id.sign_up_email_edit)
    private val signUpPasswordLayout: TextInputLayout by view(R.id.sign_up_password_layout)
    private val signUpPasswordEdit: EditText by view(R.id.sign_up_password_edit)
    private val confirmPasswordLayout: TextInputLayout by view(R.id.confirm_password_layout)
    private val confirmPasswordEt: EditText by view(R.id.confirm_password_edit)
    private val termsTv: TextView by view(R.id.terms_tv)
    protected val rootLayout: LinearLayout by view(R.id.sign_up_root_layout)

    // Delays the result handling until the button morphing animation has finished
    private val afterMorphingExecutor = PendingUIExecutor(1100)

    private lateinit var loginNavigationController: LoginNavigationController
    /**
     * Set only through setOnLoginCompletedListener; if that was never called, the deferred success
     * action throws on access.
     */
    private lateinit var onLoginCompletedListener: OnLoginCompletedListener
    private lateinit var presenter: SignUpContract.Presenter

    private lateinit var validationHelper: BaseValidator

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")

        // Must run before onViewCreated, which reads menuController for the presenter, brand
        // colour and terms text.
        activity?.apply { menuController = castActivity(MenuController::class.java) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")

        (parentFragment!!).apply { loginNavigationController = castFragment(LoginNavigationController::class.java) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(layoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        presenter = SignUpPresenter(this, context!!, menuController)

        val emailValidator = EmailValidator(signUpEmailEdit, signUpEmailLayout)
        val passwordValidator = PasswordValidator(signUpPasswordEdit, signUpPasswordLayout)
        // The three validators are chained into one helper that onMainButtonClicked queries before
        // any registration call.
        validationHelper = ValidationHelper()
            .add(emailValidator)
            .add(passwordValidator)
            .add(ConfirmPasswordValidator(signUpPasswordLayout, signUpPasswordEdit, confirmPasswordEt))

        // Assigned before the button styling below, which uses it as the text colour.
        brandColor = menuController.brandColor

        // Calls the subclass's initSuffixStyle before reading suffixPaintFlag, so the subclass can
        // set the flag first.
        initSignInLoginButtons()
        signUpButton?.apply {
            setIndeterminateProgressMode(true)
            setFilledStyle(Color.WHITE)
            setTextColor(brandColor)
        }

        showInputsLayoutAsMandatory(signUpEmailLayout, confirmPasswordLayout, signUpPasswordLayout)

        activity?.let {
            val termsOfUse = menuController.appConfigStorage.termsOfUse
            setTermsLabelLinkSpan(termsTv, it.supportFragmentManager, termsOfUse.fileName,
                termsOfUse.text, menuController.navigationController, TermsLabelType.SIGN_UP, true)
        }

        initClickListeners()

        // Assigning the array replaces any filters the fields already had; the e-mail field gets
        // no whitespace filter.
        signUpPasswordEdit.filters = arrayOf(filter)
        confirmPasswordEt.filters = arrayOf(filter)
    }

    private fun initClickListeners() {
        signUpButton?.setOnClickListener { onMainButtonClicked() }
        // view!! is only non-null between onCreateView and onDestroyView, so this must stay inside
        // onViewCreated.
        view!!.findViewById<LinearLayout>(R.id.goToSignInBtn)
            .setOnClickListener { onAdditionalButtonClicked() }
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")

        activity?.apply { hideKeyboard() }
    }

    override fun getPresenter(): BasePresenter = presenter

    private fun initSignInLoginButtons() {
        val prefix = view!!.findViewById<TextView>(R.id.goToSignInBtnPrefix)
        prefix.text = getString(R.string.HAVE_ACCOUNT_SIMPLE_PREFIX)

        val suffix = view!!.findViewById<TextView>(R.id.goToSignInBtnSuffix)
        suffix.text = getString(R.string.HAVE_ACCOUNT_SIMPLE_SUFFIX)

        initSuffixStyle()
        view!!.findViewById<TextView>(R.id.goToSignInBtnSuffix).paintFlags = this.suffixPaintFlag

        view!!.findViewById<TextView>(R.id.goToSignInBtnSuffix).setTextColor(this.suffixColor)
    }

    protected fun onMainButtonClicked() {
        Timber.d("onMainButtonClicked")

        // When validation fails, nothing else happens here and the button stays idle.
        if (validationHelper.isValid()) registerUser()
    }

    private fun onAdditionalButtonClicked() {
        Timber.d("onAdditionalButtonClicked")
        loginNavigationController.goLogin()
    }

    private fun registerUser() {
        activity?.apply { hideKeyboard() }

        // Both texts are sent as typed, with no trimming.
        val login = signUpEmailEdit.text.toString()
        val pass = signUpPasswordEdit.text.toString()
        val deviceId = getDeviceId(context!!)

        // The button enters progress before the presenter call, and the presenter reports back
        // through onRegisterSuccess or onRegisterError.
        signUpButton?.setProgressStart()
        presenter.registerUser(login, pass, deviceId)
    }

    override fun onRegisterSuccess() {
        Timber.d("onRegisterSuccess")

        // The success state is set at once and only the completion callback waits. On error, by
        // contrast, the error state and the toast both wait.
        signUpButton?.setProgressSuccess()
        afterMorphingExecutor.runPending { onLoginCompletedListener.onLoginCompleted() }
    }

    override fun onRegisterError(errorId: Int?, errorMsg: String) {
        Timber.e("onRegisterError")

        afterMorphingExecutor.runPending {
            signUpButton?.setProgressError()
            // The context!! here throws if the fragment has been detached by the time the deferred
            // block runs.
            context!!.showErrorToast(errorId, errorMsg)
        }
    }

    // Rejects any inserted text that contains whitespace
    var filter: InputFilter =
        InputFilter { charSequence, start, end, dest, dstart, dend ->
            for (index in start until end) {
                // One whitespace character rejects the whole inserted chunk. For example, pasting
                // "ab c" inserts nothing, because returning "" replaces the insertion with empty
                // text.
                if (Character.isWhitespace(charSequence[index]))
                    return@InputFilter ""
            }
            // Returning null keeps the inserted text unchanged.
            null
        }

    protected fun setOnLoginCompletedListener(listener: OnLoginCompletedListener) {
        this.onLoginCompletedListener = listener
    }

    /**
     * Nullable, and every use goes through ?., so a null button means no sign-up click is ever
     * wired.
     */
    abstract val signUpButton: CircularProgressButton?
    abstract fun initSuffixStyle()
    internal abstract fun layoutRes(): Int

    /**
     * Set in onAttach and read by subclasses after super.onViewCreated.
     */
    protected lateinit var menuController: MenuController

    companion object {
        /**
         * The simple name is fixed to the base class, so every subclass shares this TAG value.
         */
        @JvmStatic
        val TAG: String = BaseSignUpFragment::class.java.simpleName
    }
}

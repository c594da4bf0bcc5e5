/*
 * Runs an email-and-password sign-in screen with a horizontal list of other login types, and
 * leaves the layout, the login button and the suffix styling to subclasses. onViewCreated builds a
 * LoginPresenter, sets up validators, buttons and the list, then asks the presenter for login
 * types. The presenter answers through the LoginContract.View callbacks at the bottom. A valid
 * form passes the typed credentials to presenter.requestLogin while the button shows progress. The
 * success or error callback then changes the button and uses one shared delayed executor to notify
 * the listener or show a toast.
 */
package com.ralvevex.app13401.fragment.account.login

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.account.BaseLoginFragment
import com.ralvevex.app13401.fragment.account.LoginNavigationController
import com.ralvevex.app13401.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13401.model.about.TermsOfUse
import com.ralvevex.app13401.model.network.LoginTypeModel
import com.ralvevex.app13401.recycler.adapter.login.LoginTypesAdapter
import com.ralvevex.app13401.util.checkConfiguration
import com.ralvevex.app13401.util.dp2px
import com.ralvevex.app13401.util.PendingUIExecutor
import com.ralvevex.app13401.util.setTermsLabelLinkSpan
import com.ralvevex.app13401.util.showInputsLayoutAsMandatory
import com.ralvevex.app13401.util.extension.android.gone
import com.ralvevex.app13401.util.extension.android.hideKeyboard
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.extension.android.visible
import com.ralvevex.app13401.util.toast.ToastType
import com.ralvevex.app13401.util.toast.showErrorToast
import com.ralvevex.app13401.util.toast.showToast
import com.ralvevex.app13401.util.validation.BaseValidator
import com.ralvevex.app13401.util.validation.EmailValidator
import com.ralvevex.app13401.util.validation.PasswordValidator
import com.ralvevex.app13401.util.validation.ValidationHelper
import com.ralvevex.app13401.view.cpb.CircularProgressButton
import com.google.android.material.textfield.TextInputLayout
import timber.log.Timber

abstract class BaseSignInFragment : BaseLoginFragment(), LoginContract.View {

    companion object {
        @JvmStatic
        val TAG: String = BaseSignInFragment::class.java.simpleName
    }

    /**
     * Cast from parentFragment in onCreate, so the host must be a parent fragment that implements
     * LoginNavigationController, or onCreate throws ClassCastException.
     */
    protected lateinit var loginNavigationController: LoginNavigationController
    /**
     * Cast from the hosting context in onCreate, and later used for brand color, app config
     * storage and navigation.
     */
    protected lateinit var menuController: MenuController
    /**
     * Assigned in onViewCreated, not onCreate, so calling getPresenter before the view exists
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: LoginContract.Presenter
    private lateinit var loginTypesAdapter: LoginTypesAdapter
    /**
     * Chains the email and password validators, and onMainButtonClicked checks it before any login
     * request.
     */
    private lateinit var validationHelper: BaseValidator

    /**
     * Stays null unless a subclass sets it; onLoginSuccess then skips the completion notification.
     */
    protected var onLoginCompletedListener: OnLoginCompletedListener? = null

    /**
     * Kept only so onPause can dismiss it; each tap on an active login type replaces it with a new
     * dialog.
     */
    private var privacyDialog: AlertDialog? = null

    private val emailTi: TextInputLayout by view(R.id.email_layout)
    private val emailEt: EditText by view(R.id.email_edit)
    private val passwordEt: EditText by view(R.id.password_edit)
    private val passwordTi: TextInputLayout by view(R.id.password_layout)
    private val forgotPasswordTv: TextView by view(R.id.forgot_password_tv)
    private val orLoginViaTv: TextView by view(R.id.login_or_text)
    private val goToSignUpBtn: LinearLayout by view(R.id.goToSignUpBtn)
    private val socialLoginRv: RecyclerView by view(R.id.rv_login_types)
    // Delays the follow-up action until the login button finishes morphing
    private val afterMorphingExecutor = PendingUIExecutor(1100)

    protected val rootViewLl: LinearLayout by view(R.id.sign_in_root_layout)

    // Fills the form with demo credentials when the configuration asks for mocked data
    private val onUseMockedDataPerformer: () -> Unit = {
        emailEt.setText("demo.user@mail.example")
        passwordEt.setText("<password>")
    }

    /**
     * Nullable, so setup, click wiring and progress changes all go through ?. and are skipped when
     * a subclass returns null.
     */
    abstract val loginBtn: CircularProgressButton?
    abstract fun initSuffixStyle()
    /**
     * The layout inflated in onCreateView, where the view lookups by id below are resolved.
     */
    abstract fun getLayoutRes(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        menuController = context as MenuController
        loginNavigationController = parentFragment as LoginNavigationController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
        presenter = LoginPresenter(this@BaseSignInFragment, context!!, menuController)
        // Must be set before initLoginBtn, which uses brandColor as the button's text color.
        brandColor = menuController.brandColor
        showInputsLayoutAsMandatory(emailTi, passwordTi)
        initValidator()
        initGoToSignInUpBtn()
        initLoginBtn()
        initConfigurationData()
        initClickListeners()
        initRecycler()
        // Called after initRecycler, so loginTypesAdapter already exists when
        // onGetLoginTypesSuccess adds items to it.
        presenter.requestLoginTypes()
    }

    /**
     * Each add returns the helper, so both validators end up in the one object that isValid
     * checks.
     */
    private fun initValidator() {
        validationHelper = ValidationHelper()
                .add(EmailValidator(emailEt, emailTi))
                .add(PasswordValidator(passwordEt, passwordTi))
    }

    private fun initGoToSignInUpBtn() {
        val prefixView = requireView().findViewById<TextView>(R.id.goToSignUpBtnPrefix)
        prefixView.setText(getString(R.string.DONT_HAVE_ACCOUNT_PREFIX))

        val suffixView = requireView().findViewById<TextView>(R.id.goToSignUpBtnSuffix)
        suffixView.setText(getString(R.string.DONT_HAVE_ACCOUNT_SUFFIX))

        // Runs after the texts are set and before suffixPaintFlag and suffixColor are applied
        // below, so values the subclass sets here take effect on the suffix view.
        initSuffixStyle()

        suffixView.setPaintFlags(suffixPaintFlag)
        requireView().findViewById<TextView>(R.id.goToSignUpBtnSuffix).setTextColor(suffixColor)
    }

    private fun initLoginBtn() {
        loginBtn?.apply {
            // Indeterminate mode makes the button show an open-ended spinner after
            // setProgressStart, until success or error is set.
            setIndeterminateProgressMode(true)
            setFilledStyle(Color.WHITE)
            setTextColor(brandColor)
            setIdleText(getString(R.string.SIGN_IN))
        }
    }

    private fun initConfigurationData() {
        // Mocked demo credentials are filled in only when the configuration asks for them.
        checkConfiguration(com.ralvevex.app13401.Configuration.USE_MOCKED_CREDS, onUseMockedDataPerformer)
    }

    private fun initClickListeners() {
        loginBtn?.setOnClickListener({ onMainButtonClicked() } )
        goToSignUpBtn.setOnClickListener { onAdditionalButtonClicked() }
        forgotPasswordTv.setOnClickListener { onForgetPasswordClicked() }
    }

    /**
     * Protected so subclasses can submit from other controls; when validation fails nothing is
     * sent and the button stays idle.
     */
    protected fun onMainButtonClicked() {
        Timber.d("onMainButtonClicked")
        if (validationHelper.isValid()) {
            login()
        }
    }

    /**
     * Hides the keyboard and reads the current field text, then starts the button spinner before
     * the request so the busy state covers the whole presenter call.
     */
    private fun login() {
        Timber.d("login")
        if (activity != null) {
            activity!!.hideKeyboard()
        }
        val emailStr: String = emailEt.text.toString()
        val passwordStr: String = passwordEt.text.toString()
        loginBtn?.setProgressStart()
        presenter.requestLogin(emailStr, passwordStr)
    }

    private fun onForgetPasswordClicked() {
        Timber.d("onForgetPasswordClicked")
        loginNavigationController.goForgetPassword()
    }

    /**
     * The footer button routes through loginNavigationController.goSignIn.
     */
    private fun onAdditionalButtonClicked() {
        Timber.d("onAdditionalButtonClicked")
        loginNavigationController.goSignIn()
    }

    /**
     * Lays the login types out in one horizontal row with a fixed size and nested scrolling turned
     * off.
     */
    private fun initRecycler() {
        loginTypesAdapter = LoginTypesAdapter(menuController, socialClickHandler())
        socialLoginRv.setHasFixedSize(true)
        socialLoginRv.layoutManager = LinearLayoutManager(socialLoginRv.context, RecyclerView.HORIZONTAL, false)
        socialLoginRv.adapter = loginTypesAdapter
        socialLoginRv.setNestedScrollingEnabled(false)
    }

    /**
     * Inactive types only show a coming-soon toast; active ones open the consent dialog, and
     * provider!! throws if an active type has no provider.
     */
    private fun socialClickHandler(): ((LoginTypeModel) -> Unit) {
        return {
            if (it.isActive) {
                initRedirectDialog(it.provider!!)
            } else {
                showToast(context!!, R.string.COMING_SOON, ToastType.INFO)
            }
        }
    }

    /**
     * Builds a terms dialog whose only button, Agree, starts social login for the provider; there
     * is no explicit cancel button. The message TextView gets its linked terms text from
     * setTermsLabelLinkSpan after the dialog is created, and show comes last.
     */
    private fun initRedirectDialog(provider: String) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity!!)
        val messageTv = TextView(context)
        val padding = dp2px(resources, 20f)
        messageTv.setPadding(padding, padding, padding, padding)
        builder.setView(messageTv)

        builder.setPositiveButton(getString(R.string.AGREE)) { di: DialogInterface, i: Int ->
            loginNavigationController.goSocialLogin(provider)
        }

        privacyDialog = builder.create()

        val termsOfUse: TermsOfUse = menuController.appConfigStorage.termsOfUse
        setTermsLabelLinkSpan(messageTv,
                (activity as FragmentActivity).supportFragmentManager, termsOfUse.fileName, termsOfUse.text, menuController.navigationController)
        privacyDialog!!.show()
    }

    /**
     * Dismissing a dialog that is still showing keeps it from staying on screen over a paused
     * fragment.
     */
    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        if (activity != null) {
            activity!!.hideKeyboard()
        }
        if (privacyDialog != null && privacyDialog!!.isShowing) {
            privacyDialog!!.dismiss()
        }
    }

    override fun getPresenter(): LoginContract.Presenter {
        return presenter
    }

    /**
     * The button shows success at once, while the listener call waits on afterMorphingExecutor
     * until the morph is done.
     */
    override fun onLoginSuccess() {
        Timber.d("onLoginSuccess")
        loginBtn?.setProgressSuccess()
        afterMorphingExecutor.runPending {
            onLoginCompletedListener?.onLoginCompleted()
        }
    }

    /**
     * Unlike success, setProgressError also runs inside the delayed block, so the spinner keeps
     * going until the delay ends; context!! there throws if the fragment is detached by then.
     */
    override fun onLoginError(errorId: Int?, errorMsg: String?) {
        Timber.e("onLoginError")
        afterMorphingExecutor.runPending {
            loginBtn?.setProgressError()
            showErrorToast(context!!, errorId, errorMsg)
        }
    }

    /**
     * The "or login via" label appears only once types arrive.
     */
    override fun onGetLoginTypesSuccess(loginTypes: List<LoginTypeModel>) {
        Timber.d(": LoginTypes = %s", loginTypes)
        orLoginViaTv.visible()
        loginTypesAdapter.addAll(loginTypes)
    }

    /**
     * Hides the label right away, but delays the error toast through the same executor used for
     * the login button.
     */
    override fun onGetLoginTypesError(errorId: Int?, errorMsg: String?) {
        Timber.e("onGetLoginTypesError %s", errorMsg)
        orLoginViaTv.gone()
        afterMorphingExecutor.runPending {
            showErrorToast(context!!, errorId, errorMsg)
        }
    }
}

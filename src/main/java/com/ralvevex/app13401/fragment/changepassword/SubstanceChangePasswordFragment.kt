/*
 * Shows the change-password form and checks its three fields locally. Only when every check passes
 * does it hand the current and new password to a presenter. The host activity, cast to
 * MenuController, supplies the repository, toolbar setup, button gradient and navigation. The
 * presenter answers through onPasswordChanged, which shows a toast and goes back, or through
 * onRequestError, which shows an error toast. The presenter and validator are created in
 * onViewCreated, so they exist only after that point.
 */
package com.ralvevex.app13401.fragment.changepassword

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.base.fragment.BaseFragment
import com.ralvevex.app13401.util.initSubstanceToolbar
import com.ralvevex.app13401.util.extension.android.showSuccessToast
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.listener.OnBackPressListener
import com.ralvevex.app13401.util.stylefactory.substanceButtonBg
import com.ralvevex.app13401.util.toast.showErrorToast
import com.ralvevex.app13401.util.validation.BaseValidator
import com.ralvevex.app13401.util.validation.ConfirmPasswordValidator
import com.ralvevex.app13401.util.validation.PasswordValidator
import com.ralvevex.app13401.util.validation.ValidationHelper
import com.ralvevex.app13401.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceChangePasswordFragment : BaseFragment(), ChangePasswordContract.View, OnBackPressListener {

    companion object {

        val TAG = SubstanceChangePasswordFragment::class.java.simpleName

        fun newInstance(): SubstanceChangePasswordFragment = SubstanceChangePasswordFragment()
    }

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)
    private val toolbar by view<Toolbar>(R.id.toolbar)
    private val currentPasswordEt by view<EditText>(R.id.current_password)
    private val newPasswordEt by view<EditText>(R.id.new_password)
    private val newPasswordConfirmEt by view<EditText>(R.id.confirm_new_password)
    private val updateBtn by view<Button>(R.id.update_account)

    private lateinit var changePasswordPresenter: ChangePasswordContract.Presenter
    private lateinit var menuController: MenuController

    private lateinit var changePasswordValidator: BaseValidator

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement MenuController, or this cast throws when the fragment attaches.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_change_password_substance, container, false)!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        // The presenter is built here rather than at construction because it needs menuController,
        // which is only set in onAttach.
        changePasswordPresenter = ChangePasswordPresenter(this, menuController)
        updateBtn.background = substanceButtonBg(resources, menuController.brandGradient)
        // The three PasswordValidator checks and ConfirmPasswordValidator, which covers the new
        // and confirmation fields, are combined into one BaseValidator that the update button
        // consults.
        changePasswordValidator = ValidationHelper()
            .add(PasswordValidator(currentPasswordEt))
            .add(PasswordValidator(newPasswordEt))
            .add(PasswordValidator(newPasswordConfirmEt))
            .add(ConfirmPasswordValidator(null, newPasswordEt, newPasswordConfirmEt)) as BaseValidator
        initPasswordsFields()
        initListeners()
    }

    override fun onResume() {
        super.onResume()
        // The title is set on every resume, not once, so it is reapplied whenever the fragment
        // returns to the foreground.
        substanceToolbar.title = getString(R.string.CHANGE_PASSWORD)
    }

    private fun initPasswordsFields() {
        // This step is skipped entirely if the fragment has no context, and all three fields share
        // one typeface instance.
        context?.let { context ->
            val avenirRomanTf = ResourcesCompat.getFont(context, R.font.avenir_roman)
            currentPasswordEt.typeface = avenirRomanTf
            newPasswordEt.typeface = avenirRomanTf
            newPasswordConfirmEt.typeface = avenirRomanTf
        }
    }

    private fun initListeners() {
        updateBtn.setOnClickListener {
            Timber.d("onUpdateButtonClicked")
            // An invalid form sends nothing to the presenter.
            if (changePasswordValidator.isValid()) {
                requestChangePassword()
            }
        }
    }

    private fun requestChangePassword() {
        Timber.d("requestChangePassword")
        val currentPassword = currentPasswordEt.text.toString()
        // The confirmation field is not sent; it only takes part in validation.
        val newPassword = newPasswordEt.text.toString()
        changePasswordPresenter.requestChangePassword(currentPassword, newPassword)
    }

    /**
     * This throws UninitializedPropertyAccessException if it is called before onViewCreated has
     * created the presenter.
     */
    override fun getPresenter(): ChangePasswordContract.Presenter = changePasswordPresenter

    override fun onPasswordChanged() {
        Timber.d("onPasswordChanged")
        showSuccessToast(R.string.YOUR_PASSWORD_WAS_CHANGED)
        // The toast is shown first, then the screen goes back through the host's navigation
        // controller.
        menuController.navigationController.goBack()
    }

    override fun onRequestError(errorId: Int?, errorMsg: String?) {
        Timber.e("onRequestError")
        // The fragment must still be attached when the error arrives, since the non-null assertion
        // throws otherwise. The id and message are passed on as received.
        context!!.showErrorToast(errorId, errorMsg)
    }

    /**
     * Returns false for the drawer option declared by OnDrawerOptionEnabled.
     */
    override fun isDrawerEnabled(): Boolean = false
}

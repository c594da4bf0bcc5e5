/*
 * A dialog fragment that collects a first name, last name and phone number, checks them, and
 * passes them to a UserNamePhonePresenter. The calls run in this order: onAttach gets the
 * MenuController and stored account, onCreateDialog inflates the subclass layout into an
 * AlertDialog, onCreateView returns that same root, and onViewCreated builds the presenter and
 * wires the buttons. A ViewFlipper follows the request: it moves forward one child when the
 * request is sent, goes back one child on an error and jumps to the last child on success.
 * Subclasses supply the layout and decide how each validation error is shown.
 */
package com.ralvevex.app13401.fragment.account.usernamephonesetter

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.app.AlertDialog
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.fragment.account.personalinfosetter.PersonalInfoSetterDialogFragment
import com.ralvevex.app13401.model.account.acountmodel.Account
import com.ralvevex.app13401.util.extension.android.castActivity
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.toast.showErrorToast
import com.ralvevex.app13401.util.validation.isValidCellPhone
import com.ralvevex.app13401.view.AnimatedDialogFragment

abstract class BaseUserDataInputDialog : AnimatedDialogFragment(), UserNamePhoneContract.View {

    /**
     * UserDataPopupHelper passes this tag when it shows the popup.
     */
    companion object {
        @JvmStatic
        val TAG: String = PersonalInfoSetterDialogFragment::class.java.simpleName
    }

    /**
     * Set in onAttach from the host activity, so subclasses can read brand styling from it in
     * onViewCreated.
     */
    protected lateinit var menuController: MenuController

    private lateinit var presenter: UserNamePhonePresenter
    private lateinit var alertDialog: AlertDialog
    /**
     * Stays null when restoreAccount returns nothing, and then initViews leaves the three cached
     * values unset.
     */
    private var account: Account? = null

    protected val updateUserDataBtn: Button by view(R.id.update_user_data_button)
    protected val userNameEt: EditText by view(R.id.user_name_et)
    protected val userSecondNameEt: EditText by view(R.id.user_second_name_et)
    protected val userPhoneEt: EditText by view(R.id.user_phone_et)

    protected val doneBtn: Button by view(R.id.doneBtn)
    protected val skipBtn: TextView by view(R.id.skipButton)
    protected val viewFlipper: ViewFlipper by view(R.id.user_data_fields_view_flipper)

    /**
     * These three values are overwritten from the EditTexts on each update click, before
     * validation runs.
     */
    private var userName: String? = null
    private var userSecondName: String? = null
    private var userPhone: String? = null

    /**
     * The same view goes into the AlertDialog and is returned from onCreateView, so the fragment's
     * view and the dialog content are one hierarchy.
     */
    protected lateinit var root: View

    abstract fun getLayoutId(): Int

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = castActivity(context, MenuController::class.java)
        account = menuController.accountManager.restoreAccount()
    }

    // The root view is inflated in onCreateDialog
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        root = activity!!.layoutInflater.inflate(getLayoutId(), null)
        alertDialog = AlertDialog.Builder(activity!!).run {
            setView(root)
            create()
        }
        // The NO_TITLE feature is requested here, before the dialog is shown and its content is
        // installed.
        alertDialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return alertDialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Because presenter is lateinit, calling getPresenter before this line throws
        // UninitializedPropertyAccessException.
        presenter = UserNamePhonePresenter(this, menuController)
        initViews()
    }

    private fun initViews() {
        account?.let {
            userName = it.firstName
            userPhone = it.phoneNumber
            userSecondName = it.lastName
        }
        // Skip and Done share this listener, and both only dismiss without sending anything.
        val listener: (View) -> Unit = { _: View -> dismiss() }
        arrayOf(skipBtn, doneBtn).forEach { view ->
            view.setOnClickListener(listener)
        }
        updateUserDataBtn.setOnClickListener { onUpdateUserDataClicked() }
        setupViewFlipper()
    }

    private fun setupViewFlipper() {
        viewFlipper.setInAnimation(context, R.anim.fade_in)
    }

    private fun onUpdateUserDataClicked() {
        // The names are trimmed, so "  Ann " becomes "Ann" and all-space input becomes "", which
        // fails the check; the phone is not trimmed.
        userName = userNameEt.text.toString().trim()
        userSecondName = userSecondNameEt.text.toString().trim()
        userPhone = userPhoneEt.text.toString()
        // Because && short-circuits, the phone is checked, and its error shown, only after both
        // names pass, so each click shows at most one error.
        if (areNameFieldsValid() && isPhoneValid()) {
            updateData()
        }
    }

    private fun updateData() {
        // While the request is pending the flipper moves from child 0 to child 1; showErrorToast
        // then brings it back to 0, or onChangeContactInfoSuccess jumps to the last child.
        viewFlipper.displayedChild += 1
        presenter.attemptSetInfo(userName, userSecondName, userPhone)
    }

    private fun areNameFieldsValid(): Boolean {
        return when {
            // The first name is checked first, so when both names are empty only the first-name
            // error appears.
            userName.isNullOrEmpty() -> {
                showFirstNameInvalidError()
                false
            }
            userSecondName.isNullOrEmpty() -> {
                showSecondNameInvalidError()
                false
            }
            else -> true
        }
    }

    protected abstract fun showFirstNameInvalidError()
    protected abstract fun showSecondNameInvalidError()
    protected abstract fun showPhoneInvalidError()

    private fun isPhoneValid(): Boolean {
        return if (isValidCellPhone(userPhone)) {
            true
        } else {
            showPhoneInvalidError()
            false
        }
    }

    override fun onChangeContactInfoSuccess() {
        // This goes to the last child whatever child is showing now, so it does not depend on the
        // earlier += 1.
        viewFlipper.displayedChild = viewFlipper.childCount - 1
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        // This undoes the step made in updateData, so the user is back on the input child.
        viewFlipper.displayedChild -= 1
        // context!! throws if the fragment is already detached when the error arrives.
        context!!.showErrorToast(errorId, errorMsg)
    }

    override fun getPresenter(): BasePresenter = presenter
}

/*
 * Validates only the contact fields the dialog shows and, if all pass, sends them to the server,
 * with hidden fields sent as null. On success the account manager's copy of each sent field is
 * updated and then the view is told. A server error goes to the view as a message with its id.
 */
package com.ralvevex.app13401.fragment.account.personalinfosetter

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.account.ClientContactInfo
import com.ralvevex.app13401.util.validation.isValidCellPhone
import com.ralvevex.app13401.util.validation.isValidEmail

/**
 * Checks only the blocks the dialog shows, reports each invalid one, and sends the shown values;
 * the stored account takes them once the server has.
 */
class PersonalInfoSetterPresenter(private val view: PersonalInfoSetterContract.View,
                                  private val menuController: MenuController) : PersonalInfoSetterContract.Presenter() {

    override fun attemptSetInfo(firstName: String, lastName: String, phoneNumber: String, email: String) {
        // With contact info disabled, the attempt is dropped silently: nothing is checked and
        // nothing is sent.
        if (!view.isContactInfoEnabled) return
        // The visibility flags are read once, so the checks, the request and the success callback
        // all agree on the same fields even if the view changes while the request runs.
        val userNameVisible = view.isUserNameVisible
        val phoneVisible = view.isPhoneVisible
        val emailVisible = view.isEmailVisible
        // Every check runs before the method returns, so the view marks all invalid fields at
        // once, not just the first.
        var valid = true
        if (userNameVisible && firstName.isEmpty()) {
            view.showFirstNameInvalid()
            valid = false
        }
        if (userNameVisible && lastName.isEmpty()) {
            view.showLastNameInvalid()
            valid = false
        }
        if (phoneVisible && !isValidCellPhone(phoneNumber)) {
            view.showPhoneInvalid()
            valid = false
        }
        if (emailVisible && !isValidEmail(email)) {
            view.showEmailInvalid()
            valid = false
        }
        if (!valid) return

        // takeIf yields null for a hidden field. For example, with the phone hidden the info is
        // (first, last, null, email).
        val contactInfo = ClientContactInfo(
                firstName.takeIf { userNameVisible },
                lastName.takeIf { userNameVisible },
                phoneNumber.takeIf { phoneVisible },
                email.takeIf { emailVisible })
        menuController.myAccountRepository.changeContactInfo(contactInfo, coroutineContext,
                {
                    val accountManager = menuController.accountManager
                    // Only the fields that were sent are written to the stored account.
                    if (userNameVisible) accountManager.setAccountUserName(firstName, lastName)
                    if (phoneVisible) accountManager.setAccountPhoneNumber(phoneNumber)
                    if (emailVisible) accountManager.setAccountEmail(email)
                    view.onChangeContactInfoSuccess()
                },
                { errorId, errorMsg -> view.showErrorMessage(errorId, errorMsg) })
    }
}

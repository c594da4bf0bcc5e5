/*
 * Sends the name and phone to the server without checking them. On success it stores them in the
 * account manager and then tells the view. A failure is shown as a toast.
 */
package com.ralvevex.app13401.fragment.account.usernamephonesetter

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.account.ClientContactInfo

class UserNamePhonePresenter(private val view: UserNamePhoneContract.View,
                             private val menuController: MenuController) : UserNamePhoneContract.Presenter() {

    /**
     * The stored account takes the new values once the server has them, so the next check before
     * posting finds them.
     */
    override fun attemptSetInfo(firstName: String?, secondName: String?, phoneNumber: String?) {
        menuController.myAccountRepository.changeContactInfo(ClientContactInfo(firstName, secondName, phoneNumber),
                coroutineContext,
                {
                    val accountManager = menuController.accountManager
                    // Null values are stored as empty strings, so a field sent as null still
                    // overwrites what the stored account held.
                    accountManager.setAccountUserName(firstName.orEmpty(), secondName.orEmpty())
                    accountManager.setAccountPhoneNumber(phoneNumber.orEmpty())
                    view.onChangeContactInfoSuccess()
                },
                { errorId, errorMsg -> view.showErrorToast(errorId, errorMsg) })
    }
}

/*
 * The contract between the input dialog and its presenter: the view calls attemptSetInfo, and the
 * presenter reports back through onChangeContactInfoSuccess or showErrorToast.
 */
package com.ralvevex.app13401.fragment.account.usernamephonesetter

import com.ralvevex.app13401.base.fragment.BasePresenter

interface UserNamePhoneContract {

    interface View {
        fun onChangeContactInfoSuccess()
        fun showErrorToast(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        /**
         * Every argument is nullable, although the dialog only calls this after its own checks
         * pass.
         */
        abstract fun attemptSetInfo(firstName: String?, secondName: String?, phoneNumber: String?)
    }

}

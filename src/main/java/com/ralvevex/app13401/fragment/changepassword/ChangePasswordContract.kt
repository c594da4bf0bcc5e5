/*
 * Pairs a view that receives success or error callbacks with a presenter that takes the current
 * and new password for the change-password screen.
 */
package com.ralvevex.app13401.fragment.changepassword

import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.fragment.interfaces.OnDrawerOptionEnabled

interface ChangePasswordContract {

    interface View: OnDrawerOptionEnabled {

        fun onPasswordChanged()

        fun onRequestError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter: BasePresenter() {

        abstract fun requestChangePassword(currentPassword: String, newPassword: String)
    }
}

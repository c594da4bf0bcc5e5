/*
 * Defines the login screen's two requests, for login types and for login with email and password,
 * and the view callbacks for each. The error callbacks carry an optional id and message.
 */
package com.ralvevex.app13401.fragment.account.login

import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.model.network.LoginTypeModel

interface LoginContract {

    interface View {

        fun onLoginSuccess()

        fun onLoginError(errorId: Int?, errorMsg: String?)

        fun onGetLoginTypesSuccess(loginTypes: List<LoginTypeModel>)

        fun onGetLoginTypesError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestLoginTypes()

        abstract fun requestLogin(email: String, password: String)
    }
}

/*
 * Declares the contract between the login dialog's view and its presenter. The presenter takes
 * login, forgot-password, login-type and registration requests, and the view gets a success or
 * error callback, with an error code and message, for login, forgot-password and login types.
 * Presenter methods are package-private abstract, so implementations must live in this package.
 */
package com.ralvevex.app13401.fragment.account.logindialog;

import com.ralvevex.app13401.base.fragment.BasePresenter;
import com.ralvevex.app13401.fragment.account.OnLoginCompletedListener;
import com.ralvevex.app13401.model.network.LoginTypeModel;

import java.util.List;

public interface LoginDialogContact {
    interface View extends OnLoginCompletedListener {
        void onForgotRequestSuccess();

        void onForgotRequestError(Integer code, String message);

        void onGetLoginTypesSuccess(List<LoginTypeModel> loginTypes);

        void onGetLoginTypesError(Integer code, String message);

        void onLoginSuccess();

        void onLoginError(Integer code, String message);
    }

    abstract class Presenter extends BasePresenter {
        abstract void requestLogin(String login, String password);

        abstract void requestForgotPassword(String email);

        abstract void requestLoginTypes();

        abstract void registerUser(String name, String login, String password);
    }
}

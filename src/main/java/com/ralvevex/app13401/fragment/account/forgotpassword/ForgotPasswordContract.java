/*
 * Links the forgot-password view to its presenter, which takes an email. Its abstract method is
 * package-private, so only this package can implement or call it.
 */
package com.ralvevex.app13401.fragment.account.forgotpassword;

import com.ralvevex.app13401.base.fragment.BasePresenter;

public interface ForgotPasswordContract {

    interface View {
        void onForgotRequestSuccess();
        void onForgotRequestError(Integer errorCode, String msg);
    }

    abstract class Presenter extends BasePresenter {
        abstract void requestForgotPassword(String email);
    }
}

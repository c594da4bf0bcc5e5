/*
 * Declares the sign-up contract: the presenter registers a user from email, password and name, and
 * the view gets success or an error code and message.
 */
package com.ralvevex.app13401.fragment.account.signup;

import com.ralvevex.app13401.base.fragment.BasePresenter;

public interface SignUpContract {

    interface View {
        void onRegisterError(Integer errorCode,
                             String errorMessage);

        void onRegisterSuccess();
    }

    abstract class Presenter extends BasePresenter {
        abstract void registerUser(String email, String password, String name);
    }
}

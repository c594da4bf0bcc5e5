/*
 * Declares how the personal-info dialog and its presenter talk: the presenter takes the four
 * entered values, and the view reports which blocks are shown and displays field errors, an error
 * toast or success.
 */
package com.ralvevex.app13401.fragment.account.personalinfosetter;

import com.ralvevex.app13401.base.fragment.BasePresenter;

public interface PersonalInfoSetterContract {

    interface View {
        void closeDialog();

        boolean isContactInfoEnabled();

        boolean isUserNameVisible();

        boolean isPhoneVisible();

        boolean isEmailVisible();

        void showFirstNameInvalid();

        void showLastNameInvalid();

        void showPhoneInvalid();

        void showEmailInvalid();

        void showErrorMessage(Integer errorCode, String errorMessage);

        void onChangeContactInfoSuccess();
    }

    abstract class Presenter extends BasePresenter {

        /**
         * Package-private and abstract, so only a subclass in this package can implement it.
         */
        abstract void attemptSetInfo(String firstName, String lastName, String phoneNumber, String email);
    }
}

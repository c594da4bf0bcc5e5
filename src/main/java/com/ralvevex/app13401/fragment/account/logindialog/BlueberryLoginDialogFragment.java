/*
 * Concrete login dialog for one layout: it binds the three progress buttons, makes them visible,
 * tints them with the brand color and forwards their clicks to the base class handlers. It then
 * returns them through the getters the base class calls after initSignInButton.
 */
package com.ralvevex.app13401.fragment.account.logindialog;

import android.view.View;

import com.ralvevex.app13401.R;
import com.ralvevex.app13401.util.ColorButtonHelperKt;
import com.ralvevex.app13401.view.cpb.CircularProgressButton;

public class BlueberryLoginDialogFragment extends BaseLoginDialogFragment {

    /**
     * Fields private to this subclass, separate from the base class's private fields of the same
     * names; the base class gets these only through the getters.
     */
    private CircularProgressButton mLoginButton;
    private CircularProgressButton mSignUpButton;
    private CircularProgressButton mForgotPasswordBtn;

    public static BlueberryLoginDialogFragment newInstance() {
        return new BlueberryLoginDialogFragment();
    }

    @Override
    void initSignInButton(View view) {
        mLoginButton = (CircularProgressButton) view.findViewById(R.id.login_button);
        mSignUpButton = (CircularProgressButton) view.findViewById(R.id.sign_up_button);
        mForgotPasswordBtn = (CircularProgressButton) view.findViewById(R.id.forgot_password_button);

        // The buttons are made visible here regardless of their initial state in the layout.
        mSignUpButton.setVisibility(View.VISIBLE);
        mLoginButton.setVisibility(View.VISIBLE);
        mForgotPasswordBtn.setVisibility(View.VISIBLE);

        // mBaseContract is already set by onAttach when the base class calls this from
        // onCreateDialog.
        ColorButtonHelperKt.colorizeCircularButtons(mBaseContract.getBrandColor(), mForgotPasswordBtn,
                mLoginButton, mSignUpButton);

        mSignUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSignUpButtonClicked();
            }
        });
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginButtonClicked();
            }
        });
        mForgotPasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onForgotPasswordClicked();
            }
        });
    }

    @Override
    CircularProgressButton getSignInButton() {
        return mLoginButton;
    }

    @Override
    CircularProgressButton getSignUpButton() {
        return mSignUpButton;
    }

    @Override
    CircularProgressButton getResetButton() {
        return mForgotPasswordBtn;
    }

    @Override
    int getLayoutResId() {
        return R.layout.dialog_blueberry_fragment_login;
    }
}

/*
 * Supplies the "substance" styled login dialog on top of BaseLoginDialogFragment. It gives its own
 * layout, and in initSignInButton it looks up plain sign-in, sign-up and reset buttons, shows the
 * first two, paints all three with a background built from the brand gradient, and sends their
 * clicks to the base class handlers.
 */
package com.ralvevex.app13401.fragment.account.logindialog;

import android.view.View;
import android.widget.Button;

import com.ralvevex.app13401.R;
import com.ralvevex.app13401.util.stylefactory.ButtonStyleFactoryKt;
import com.ralvevex.app13401.view.cpb.CircularProgressButton;

public class SubstanceLoginDialogFragment extends BaseLoginDialogFragment {

    public static SubstanceLoginDialogFragment newInstance() {
        return new SubstanceLoginDialogFragment();
    }

    @Override
    int getLayoutResId() {
        return R.layout.dialog_substance_fragment_login;
    }

    @Override
    void initSignInButton(View rootView) {
        Button signInButton = rootView.findViewById(R.id.login_button);
        Button signUpButton = rootView.findViewById(R.id.sign_up_button);
        Button resetButton = rootView.findViewById(R.id.forgot_password_button);

        // Only sign-in and sign-up are made visible here; the reset button keeps whatever
        // visibility the layout gives it.
        signInButton.setVisibility(View.VISIBLE);
        signUpButton.setVisibility(View.VISIBLE);

        setButtonsBackground(signInButton, signUpButton, resetButton);

        signUpButton.setOnClickListener((v) -> onSignUpButtonClicked());
        signInButton.setOnClickListener((v) -> onLoginButtonClicked());
        resetButton.setOnClickListener((v) -> onForgotPasswordClicked());
    }

    /**
     * Reads the brand gradient from mBaseContract once for every button passed; an empty argument
     * list does nothing.
     */
    private void setButtonsBackground(Button... buttons) {
        for (Button button: buttons) {
            button.setBackground(ButtonStyleFactoryKt.substanceButtonBg(getResources(), mBaseContract.getBrandGradient()));
        }
    }

    /**
     * This layout has no CircularProgressButton, so all three getters return null; the buttons
     * used are the plain ones wired in initSignInButton.
     */
    @Override
    CircularProgressButton getSignUpButton() { return null; }

    @Override
    CircularProgressButton getSignInButton() { return null; }

    @Override
    CircularProgressButton getResetButton() { return null; }

}

/*
 * Builds a login dialog whose ViewFlipper holds three pages (sign-up, login, forgot password),
 * checks each page's fields with its own validator chain, and sends valid input to a
 * LoginDialogFragmentPresenter. The presenter reports back through the LoginDialogContact.View
 * callbacks at the bottom, and most of these hand their follow-up work to one shared
 * PendingUIExecutor. Subclasses supply the layout and the three progress buttons, which
 * onCreateDialog reads back only after initSignInButton has bound them. onAttach must run before
 * onCreateDialog, because nearly every step uses mBaseContract. Social login and login completion
 * replace the host's fragment container and cancel the dialog.
 */
package com.ralvevex.app13401.fragment.account.logindialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevex.app13401.R;
import com.ralvevex.app13401.activity.base.BaseContract;
import com.ralvevex.app13401.base.fragment.BasePresenter;
import com.ralvevex.app13401.fragment.account.websociallogin.WebSocialLoginFragment;
import com.ralvevex.app13401.model.about.TermsOfUse;
import com.ralvevex.app13401.model.eventbus.login.LogInEvent;
import com.ralvevex.app13401.model.network.LoginTypeModel;
import com.ralvevex.app13401.recycler.adapter.login.LoginTypesAdapter;
import com.ralvevex.app13401.util.PendingUIExecutor;
import com.ralvevex.app13401.util.PrivacyPolicyHelperKt;
import com.ralvevex.app13401.util.TextMandatoryUtilsKt;
import com.ralvevex.app13401.util.UniqueDeviceIdentifierProviderKt;
import com.ralvevex.app13401.util.extension.android.ActivityKt;
import com.ralvevex.app13401.util.toast.ShowToastHelperKt;
import com.ralvevex.app13401.util.toast.ToastType;
import com.ralvevex.app13401.util.validation.BaseValidator;
import com.ralvevex.app13401.util.validation.ConfirmPasswordValidator;
import com.ralvevex.app13401.util.validation.EmailValidator;
import com.ralvevex.app13401.util.validation.PasswordValidator;
import com.ralvevex.app13401.util.validation.ValidationHelper;
import com.ralvevex.app13401.view.AnimatedDialogFragment;
import com.ralvevex.app13401.view.cpb.CircularProgressButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public abstract class BaseLoginDialogFragment extends AnimatedDialogFragment implements LoginDialogContact.View {

    public static final String TAG = BaseLoginDialogFragment.class.getSimpleName();
    /**
     * Indices passed to ViewFlipper.setDisplayedChild, so they must match the order of the
     * flipper's children in the subclass layout.
     */
    public static final int SIGN_UP_CHILD = 0;
    public static final int LOGIN_CHILD = 1;
    public static final int FORGOT_PASSWORD_CHILD = 2;

    private TextView mTermsTv;

    private TextInputLayout mEmailLayout;
    private EditText mEmailEdit;
    private TextInputLayout mPasswordLayout;
    private EditText mPasswordEdit;

    private TextInputLayout mConfirmPasswordLayout;
    private EditText mConfirmPasswordEt;
    private TextInputLayout mSignUpPasswordLayout;
    private EditText mSignUpPasswordEdit;
    private TextInputLayout mSignUpEmailLayout;
    private EditText mSignUpEmailEdit;
    private LinearLayout goToSignUpBtn;
    private LoginTypesAdapter loginTypesAdapter;

    private TextInputLayout mForgotPasswordLayout;
    private TextInputEditText mForgotPasswordEt;

    private TextView mTitleTv;
    private TextView mLoginOrText;

    /**
     * One validator chain per page: login checks email and password, sign-up adds a
     * confirm-password check, and the forgot page checks only its email field.
     */
    private BaseValidator mLoginValidationHelper;
    private BaseValidator mSignUpValidationHelper;
    private BaseValidator mEmailValidationHelper;

    /**
     * mCurrentFragment is whatever occupied R.id.fragment_container when the dialog was built, and
     * backToPreviousFragment puts it back.
     */
    private FragmentManager mFragmentManager;
    private Fragment mCurrentFragment;

    private TextView mGoToSignInPrefixTv;
    private TextView mGoToSignInSuffixTv;
    private TextView mForgotToSignInSuffixTv;
    private TextView mGoToSignUpTvPrefix;
    private TextView mGoToSignUpTvSuffix;

    private LinearLayout goToSignInBtn;

    private RecyclerView rvSocialLogin;
    private LoginDialogContact.Presenter mPresenter;
    /**
     * Protected so subclasses can read brand colors from it while binding their buttons.
     */
    protected BaseContract mBaseContract;

    private ViewFlipper mViewFlipper;
    private AlertDialog mAlertDialog;

    /**
     * Filled from the subclass getters, which may return null, so every use below is null-checked.
     */
    private CircularProgressButton mForgotPasswordBtn;
    private CircularProgressButton mLoginButton;
    private CircularProgressButton mSignUpButton;

    /**
     * Shared by all presenter result callbacks, which queue their UI work here rather than running
     * it inline.
     */
    private PendingUIExecutor mAfterMorphingExecutor = new PendingUIExecutor(1100L);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity is cast to BaseContract here, so a host that does not provide it
        // cannot use this dialog.
        mBaseContract = ActivityKt.castActivity(activity, BaseContract.class);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because the view becomes the content of the AlertDialog built at
        // the end of this method.
        final View view = getActivity().getLayoutInflater().inflate(getLayoutResId(), null);
        initViews(view);
        // Created after initViews so the presenter's callbacks find the views already bound.
        mPresenter = new LoginDialogFragmentPresenter(this, mBaseContract);

        mLoginValidationHelper = new ValidationHelper()
                .add(new EmailValidator(mEmailEdit, mEmailLayout))
                .add(new PasswordValidator(mPasswordEdit, mPasswordLayout));

        // ConfirmPasswordValidator gets the sign-up password field, so the confirmation is
        // compared against that field and not the login password.
        mSignUpValidationHelper = new ValidationHelper()
                .add(new EmailValidator(mSignUpEmailEdit, mSignUpEmailLayout))
                .add(new PasswordValidator(mSignUpPasswordEdit, mSignUpPasswordLayout))
                .add(new ConfirmPasswordValidator(mConfirmPasswordLayout, mSignUpPasswordEdit, mConfirmPasswordEt));

        mEmailValidationHelper = new ValidationHelper()
                .add(new EmailValidator(mForgotPasswordEt, mForgotPasswordLayout));

        mFragmentManager = getFragmentManager();
        // Recorded before this dialog commits any transaction, so it is the fragment to restore
        // after login; it is null when the container is empty.
        mCurrentFragment = mFragmentManager.findFragmentById(R.id.fragment_container);

        // Order matters: initSignInButton must run before the getters at the next steps read the
        // buttons, and initRecycler must create the adapter before requestLoginTypes can deliver
        // results into it.
        initGoToSingInUpBtn();
        initSignInButton(view);
        initRecycler();
        mPresenter.requestLoginTypes();
        TextMandatoryUtilsKt.showInputsLayoutAsMandatory(mForgotPasswordLayout, mEmailLayout,
                mSignUpEmailLayout, mPasswordLayout, mSignUpPasswordLayout, mConfirmPasswordLayout);
        mForgotPasswordBtn = getResetButton();
        mSignUpButton = getSignUpButton();
        mLoginButton = getSignInButton();
        initTermsText();
        setupViewFlipper();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        mAlertDialog = builder.create();
        // requestFeature is called here, before the dialog is shown.
        mAlertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return mAlertDialog;
    }

    /**
     * Subclass hook that finds, styles and wires the three progress buttons in the inflated view;
     * it runs before the getters below.
     */
    abstract void initSignInButton(View view);

    abstract CircularProgressButton getSignInButton();

    abstract CircularProgressButton getSignUpButton();

    abstract CircularProgressButton getResetButton();

    abstract int getLayoutResId();

    /**
     * Looks up every view by id and wires the buttons that switch pages; those buttons update
     * mTitleTv alongside the page, except the forgot page's back button.
     */
    private void initViews(View view) {
        mViewFlipper = (ViewFlipper) view.findViewById(R.id.dialog_login_view_flipper);
        mTitleTv = (TextView) view.findViewById(R.id.popup_title_tv);

        mEmailLayout = (TextInputLayout) view.findViewById(R.id.email_layout);
        mEmailEdit = (EditText) view.findViewById(R.id.email_edit);

        mPasswordLayout = (TextInputLayout) view.findViewById(R.id.password_layout);
        mPasswordEdit = (EditText) view.findViewById(R.id.password_edit);
        mLoginOrText = (TextView) view.findViewById(R.id.login_or_text);
        goToSignUpBtn = (LinearLayout) view.findViewById(R.id.go_to_sign_up_btn);
        mGoToSignUpTvPrefix = (TextView) view.findViewById(R.id.tv_go_to_sign_up_prefix);
        mGoToSignUpTvSuffix = (TextView) view.findViewById(R.id.tv_go_to_sign_up_suffix);
        rvSocialLogin = (RecyclerView) view.findViewById(R.id.rv_login_types);

        mSignUpEmailLayout = (TextInputLayout) view.findViewById(R.id.sign_up_email_layout);
        mSignUpEmailEdit = (EditText) view.findViewById(R.id.sign_up_email_edit);

        mSignUpPasswordLayout = (TextInputLayout) view.findViewById(R.id.sign_up_password_layout);
        mSignUpPasswordEdit = (EditText) view.findViewById(R.id.sign_up_password_edit);
        mConfirmPasswordLayout = (TextInputLayout) view.findViewById(R.id.confirm_password_layout);
        mConfirmPasswordEt = (EditText) view.findViewById(R.id.confirm_password_edit);
        mTermsTv = (TextView) view.findViewById(R.id.terms_tv);

        goToSignInBtn = (LinearLayout) view.findViewById(R.id.go_to_sign_in_btn);
        mGoToSignInPrefixTv = (TextView) view.findViewById(R.id.tv_go_to_sign_in_prefix);
        mGoToSignInSuffixTv = (TextView) view.findViewById(R.id.tv_go_to_sign_in_suffix);

        mForgotPasswordLayout = (TextInputLayout) view.findViewById(R.id.forgot_email_layout);
        mForgotPasswordEt = (TextInputEditText) view.findViewById(R.id.forgot_email_edit);

        mForgotToSignInSuffixTv = (TextView) view.findViewById(R.id.go_to_sign_in_dialog_suffix_tv);

        View goToSignInBtnForgotPassword = view.findViewById(R.id.go_to_sign_in_btn_dialog);
        goToSignInBtnForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewFlipper.setDisplayedChild(LOGIN_CHILD);
            }
        });

        View closeLoginDialogPopupBtn = view.findViewById(R.id.close_login_dialog_popup);
        closeLoginDialogPopupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        View forgotPasswordBtn = view.findViewById(R.id.forgot_password_tv);
        forgotPasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewFlipper.setDisplayedChild(FORGOT_PASSWORD_CHILD);
                mTitleTv.setText(mTitleTv.getContext().getString(R.string.FORGOT_PASSWORD));
            }
        });

        goToSignInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewFlipper.setDisplayedChild(LOGIN_CHILD);
                mTitleTv.setText(R.string.LOGIN_DIALOG_TITLE);
            }
        });

        goToSignUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewFlipper.setDisplayedChild(SIGN_UP_CHILD);
                mTitleTv.setText(R.string.SIGNUP_DIALOG_TITLE);
            }
        });
    }

    private void initRecycler() {
        // The Kotlin lambda type needs a Unit return, so the click is forwarded to
        // socialClickHandler, which returns Unit.INSTANCE.
        loginTypesAdapter = new LoginTypesAdapter(mBaseContract, new Function1<LoginTypeModel, Unit>() {
            @Override
            public Unit invoke(LoginTypeModel loginTypeModel) {
                return socialClickHandler(loginTypeModel);
            }
        });
        rvSocialLogin.setHasFixedSize(true);
        // Login providers are shown as a single horizontal row.
        rvSocialLogin.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rvSocialLogin.setAdapter(loginTypesAdapter);
        rvSocialLogin.setNestedScrollingEnabled(false);
    }

    /**
     * An active provider opens WebSocialLoginFragment in the host container; goToFragment also
     * cancels this dialog. The provider is loaded into that fragment after the transaction is
     * committed. An inactive provider only shows an info toast.
     */
    private Unit socialClickHandler(LoginTypeModel loginTypeModel) {
        if (loginTypeModel.isActive()) {
            WebSocialLoginFragment webSocialLoginFragment = WebSocialLoginFragment.Companion.newInstance(this);
            setToolbarTitle(R.string.SIGN_IN);
            goToFragment(webSocialLoginFragment);
            webSocialLoginFragment.loadSocialLogin(loginTypeModel.getProvider());
        } else {
            ShowToastHelperKt.showToast(getContext(), R.string.COMING_SOON, ToastType.INFO);
        }
        return Unit.INSTANCE;
    }

    /**
     * Fills in the "have an account" and "don't have an account" labels and tints their suffixes,
     * and the forgot page's back link, with the brand color.
     */
    private void initGoToSingInUpBtn() {
        goToSignInBtn.setVisibility(View.VISIBLE);
        goToSignUpBtn.setVisibility(View.VISIBLE);
        mTermsTv.setText(mTermsTv.getContext().getString(R.string.SUBMIT_AGREE));
        mGoToSignInPrefixTv.setText(mGoToSignInPrefixTv.getContext().getString(R.string.HAVE_ACCOUNT_SIMPLE_PREFIX));
        mGoToSignInSuffixTv.setText(mGoToSignInSuffixTv.getContext().getString(R.string.HAVE_ACCOUNT_SIMPLE_SUFFIX));
        mGoToSignInSuffixTv.setTextColor(mBaseContract.getBrandColor());
        mGoToSignUpTvPrefix.setText(mGoToSignUpTvPrefix.getContext().getString(R.string.DONT_HAVE_ACCOUNT_PREFIX));
        mGoToSignUpTvSuffix.setText(mGoToSignUpTvPrefix.getContext().getString(R.string.DONT_HAVE_ACCOUNT_SUFFIX));
        mGoToSignUpTvSuffix.setTextColor(mBaseContract.getBrandColor());
        mForgotToSignInSuffixTv.setTextColor(mBaseContract.getBrandColor());
    }

    private void initTermsText() {
        // The terms text and file name come from the app config storage; the three trailing
        // arguments are passed as null.
        TermsOfUse termsOfUse = mBaseContract.getAppConfigStorage().getTermsOfUse();
        PrivacyPolicyHelperKt.setTermsLabelLinkSpan(mTermsTv, getActivity().getSupportFragmentManager(),
                termsOfUse.getFileName(), termsOfUse.getText(), null, null, null);
    }

    private void setupViewFlipper() {
        // Only the incoming fade is set, so the outgoing page has no animation.
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
    }

    /**
     * When validation fails nothing is sent; otherwise the login button, if present, starts its
     * progress state before the request goes out.
     */
    public void onLoginButtonClicked() {
        if (mLoginValidationHelper.isValid()) {
            if (mLoginButton != null) {
                mLoginButton.setProgressStart();
            }
            login();
        }
    }

    public void onSignUpButtonClicked() {
        if (mSignUpValidationHelper.isValid()) {
            if (mSignUpButton != null) {
                mSignUpButton.setProgressStart();
            }
            registerUser();
        }
    }

    /**
     * Same gate as login: only a valid email reaches requestForgotPassword.
     */
    public void onForgotPasswordClicked() {
        Timber.d("onForgotPasswordClicked");
        if (mEmailValidationHelper.isValid()) {
            if (mForgotPasswordBtn != null) {
                mForgotPasswordBtn.setProgressStart();
            }
            String email = mForgotPasswordEt.getText().toString();
            mPresenter.requestForgotPassword(email);
        }
    }

    /**
     * Hides the keyboard, reads both sign-up fields, clears their focus, and sends them to the
     * presenter with the device id.
     */
    private void registerUser() {
        ActivityKt.hideKeyboard(getActivity());

        String email = mSignUpEmailEdit.getText().toString();
        String password = mSignUpPasswordEdit.getText().toString();

        mSignUpEmailEdit.clearFocus();
        mSignUpPasswordEdit.clearFocus();

        String deviceId = UniqueDeviceIdentifierProviderKt.getDeviceId(getContext());

        mPresenter.registerUser(email, password, deviceId);
    }

    /**
     * Also hides the keyboard, because it is called just before the dialog is replaced by the
     * social login screen.
     */
    private void setToolbarTitle(int titleResId) {
        ActivityKt.hideKeyboard(getActivity());
        getActivity().setTitle(titleResId);
    }

    private void login() {
        ActivityKt.hideKeyboard(getActivity());
        String email = mEmailEdit.getText().toString();
        String password = mPasswordEdit.getText().toString();
        mEmailEdit.clearFocus();
        mPasswordEdit.clearFocus();
        mPresenter.requestLogin(email, password);
    }

    /**
     * Cancels the dialog first, then swaps the host container's content. The fragment's own tag is
     * reused, which is null for a fragment that was never added.
     */
    private void goToFragment(Fragment fragment) {
        mAlertDialog.cancel();
        mFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment, fragment.getTag())
                .commit();
    }

    /**
     * Both buttons show success at once, but only when both exist; closing the dialog and posting
     * LogInEvent on the default EventBus go through the executor.
     */
    @Override
    public void onLoginSuccess() {
        if (mLoginButton != null && mSignUpButton != null) {
            mLoginButton.setProgressSuccess();
            mSignUpButton.setProgressSuccess();
        }
        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                mAlertDialog.cancel();
                EventBus.getDefault().post(new LogInEvent());
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Unlike success, the error state of both buttons is set inside the queued task, together with
     * the error toast.
     */
    @Override
    public void onLoginError(final Integer errorId, final String errorMsg) {
        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (mLoginButton != null && mSignUpButton != null) {
                    mLoginButton.setProgressError();
                    mSignUpButton.setProgressError();
                }
                ShowToastHelperKt.showErrorToast(getContext(), errorId, errorMsg);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * After the success toast, the queued task returns the dialog to the login page and its title
     * so the user can sign in with the new password.
     */
    @Override
    public void onForgotRequestSuccess() {
        if (mForgotPasswordBtn != null) {
            mForgotPasswordBtn.setProgressSuccess();
        }
        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ShowToastHelperKt.showToast(getContext(), R.string.WE_SEND_YOU_NEW_PASSWORD, ToastType.SUCCESS);
                mViewFlipper.setDisplayedChild(LOGIN_CHILD);
                mTitleTv.setText(R.string.LOGIN_DIALOG_TITLE);
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void onForgotRequestError(final Integer errorId, final String errorMsg) {
        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (mForgotPasswordBtn != null) {
                    mForgotPasswordBtn.setProgressError();
                }
                ShowToastHelperKt.showErrorToast(getContext(), errorId, errorMsg);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Only the dialog cancel is queued; backToPreviousFragment runs at once and also cancels the
     * dialog through goToFragment.
     */
    @Override
    public void onLoginCompleted() {
        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                mAlertDialog.cancel();
                return Unit.INSTANCE;
            }
        });
        backToPreviousFragment();
    }

    /**
     * Hides the keyboard before the normal dismiss handling.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        ActivityKt.hideKeyboard(getActivity());
        super.onDismiss(dialog);
    }

    /**
     * Restores the fragment recorded in onCreateDialog. If there was none, a new feed fragment is
     * built from the host's feed template.
     */
    private void backToPreviousFragment() {
        if (mCurrentFragment != null) {
            goToFragment(mCurrentFragment);
        } else {
            Fragment feedFragment = mBaseContract.getFeedTemplate().createFeedFragment();
            goToFragment(feedFragment);
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    /**
     * Adds the provider list to the adapter created in initRecycler.
     */
    @Override
    public void onGetLoginTypesSuccess(List<LoginTypeModel> loginTypes) {
        Timber.d(": LoginTypes = %s", loginTypes);
        this.loginTypesAdapter.addAll(loginTypes);
    }

    @Override
    public void onGetLoginTypesError(Integer errorId, String errorMsg) {
        Timber.e(": onGetLoginTypesError");
        ShowToastHelperKt.showErrorToast(getContext(), errorId, errorMsg);
    }
}

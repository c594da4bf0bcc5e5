/*
 * Asks the user only for the profile data the stored account lacks: name, phone and email. When
 * the dialog is created, it reads the account through the menu controller and hides each block
 * whose data is already present. It then builds a presenter from this view and that controller.
 * Done passes the four current field values to the presenter, which answers through the View
 * methods. A field error focuses the failing input, an error code shows a toast, and success
 * closes the dialog and posts a purchase-finalizing event.
 */
package com.ralvevex.app13401.fragment.account.personalinfosetter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ralvevex.app13401.R;
import com.ralvevex.app13401.activity.menu.MenuController;
import com.ralvevex.app13401.base.fragment.BasePresenter;
import com.ralvevex.app13401.model.account.acountmodel.Account;
import com.ralvevex.app13401.model.eventbus.shop.FinalizePurchaseEvent;
import com.ralvevex.app13401.util.Utils;
import com.ralvevex.app13401.util.extension.android.ActivityKt;
import com.ralvevex.app13401.util.extension.android.EditTextKt;
import com.ralvevex.app13401.util.toast.ShowToastHelperKt;
import com.ralvevex.app13401.view.AnimatedDialogFragment;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class PersonalInfoSetterDialogFragment extends AnimatedDialogFragment implements PersonalInfoSetterContract.View {

    public static final String TAG = PersonalInfoSetterDialogFragment.class.getSimpleName();

    /**
     * Taken from the host activity in onAttach, which runs before onCreateDialog, so dialog setup
     * can read the brand color and account from it.
     */
    private MenuController mMenuController;
    private PersonalInfoSetterContract.Presenter mPresenter;

    private TextView mCancelView;
    private TextView mDoneView;
    private View mUserNameBlock;
    private View mFirstNameInput;
    private EditText mFirstNameEdit;
    private View mLastNameInput;
    private EditText mLastNameEdit;
    private View mPhoneBlock;
    private EditText mPhoneEdit;
    private View mEmailBlock;
    private EditText mEmailEdit;

    /**
     * Needs no arguments, because which fields to show comes from the stored account.
     */
    public static PersonalInfoSetterDialogFragment newInstance() {
        PersonalInfoSetterDialogFragment fragment = new PersonalInfoSetterDialogFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Timber.d("onAttach");
        mMenuController = ActivityKt.castActivity(activity, MenuController.class);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        Timber.d("onCreateDialog");
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_personal_info_setter, null);
        mCancelView = (TextView)view.findViewById(R.id.cancel);
        mDoneView = (TextView)view.findViewById(R.id.done);
        mUserNameBlock = view.findViewById(R.id.user_name_block);
        mFirstNameInput = view.findViewById(R.id.first_name_input);
        mFirstNameEdit = (EditText)view.findViewById(R.id.first_name_edit);
        mLastNameInput = view.findViewById(R.id.last_name_input);
        mLastNameEdit = (EditText)view.findViewById(R.id.last_name_edit);
        mPhoneBlock = view.findViewById(R.id.phone_block);
        mPhoneEdit = (EditText)view.findViewById(R.id.phone_edit);
        mEmailBlock = view.findViewById(R.id.email_block);
        mEmailEdit = (EditText)view.findViewById(R.id.email_edit);

        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.d("onCancelClicked");
                closeDialog();
            }
        });
        mDoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.d("onDoneClicked");
                // mPresenter is read at click time, so assigning it after the listeners are set is
                // enough; names are trimmed, while phone and email are passed as typed.
                mPresenter.attemptSetInfo(firstName(), lastName(), phoneNumber(), email());
            }
        });

        mPresenter = new PersonalInfoSetterPresenter(this, mMenuController);

        int brandColor = mMenuController.getBrandColor();
        mCancelView.setTextColor(brandColor);
        mDoneView.setTextColor(brandColor);

        // A block is shown only when its data is missing; both names share one block, so a first
        // name paired with a null last name still shows both name inputs.
        Account account = mMenuController.getAccountManager().restoreAccount();
        boolean userNameVisible = Utils.isEmptyOrNullString(account.getFirstName()) ||
                Utils.isEmptyOrNullString(account.getLastName());
        boolean phoneVisible = Utils.isEmptyOrNullString(account.getPhoneNumber());
        boolean emailVisible = Utils.isEmptyOrNullString(account.getEmail());

        setViewVisibility(mUserNameBlock, userNameVisible);
        setViewVisibility(mPhoneBlock, phoneVisible);
        setViewVisibility(mEmailBlock, emailVisible);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        // The title feature is requested before the dialog is shown, because a window feature
        // can't be requested once its content has been installed.
        alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return alertDialog;
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    private void setViewVisibility(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Checks for VISIBLE alone, so an INVISIBLE block counts as hidden, just like GONE.
     */
    private boolean isViewVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    private String firstName() {
        return EditTextKt.trimmedText(mFirstNameEdit);
    }

    private String lastName() {
        return EditTextKt.trimmedText(mLastNameEdit);
    }

    private String phoneNumber() {
        return mPhoneEdit.getText().toString();
    }

    private String email() {
        return mEmailEdit.getText().toString();
    }

    @Override
    public void closeDialog() {
        Timber.d("closeDialog");
        getDialog().dismiss();
    }

    @Override
    public void showFirstNameInvalid() {
        showEditTextError(mFirstNameEdit, R.string.WRONG_FIRST_NAME_VALIDATION);
    }

    @Override
    public void showLastNameInvalid() {
        showEditTextError(mLastNameEdit, R.string.WRONG_LAST_NAME_VALIDATION);
    }

    @Override
    public void showPhoneInvalid() {
        showEditTextError(mPhoneEdit, R.string.WRONG_PHONE_NUMBER_VALIDATION);
    }

    @Override
    public void showEmailInvalid() {
        showEditTextError(mEmailEdit, R.string.WRONG_EMAIL_VALIDATION);
    }

    @Override
    public boolean isContactInfoEnabled() {
        // True only when all three blocks are enabled; hidden blocks still count, since visibility
        // is not checked here.
        return mUserNameBlock.isEnabled() && mPhoneBlock.isEnabled() && mEmailBlock.isEnabled();
    }

    @Override
    public boolean isUserNameVisible() {
        return isViewVisible(mUserNameBlock);
    }

    @Override
    public boolean isPhoneVisible() {
        return isViewVisible(mPhoneBlock);
    }

    @Override
    public boolean isEmailVisible() {
        return isViewVisible(mEmailBlock);
    }

    private void showEditTextError(EditText input, int errorStringId) {
        // The error text goes on the field itself and focus moves there; if another field's error
        // follows, that later call takes the focus.
        input.setError(getResources().getString(errorStringId));
        input.requestFocus();
    }

    @Override
    public void onChangeContactInfoSuccess() {
        // Dismissal is requested before the event is posted, so subscribers get the purchase step
        // after this dialog is closed.
        closeDialog();
        EventBus.getDefault().post(new FinalizePurchaseEvent());
    }

    @Override
    public void showErrorMessage(Integer errorCode, String errorMessage) {
        ShowToastHelperKt.showErrorToast(getActivity(), errorCode, errorMessage);
    }
}

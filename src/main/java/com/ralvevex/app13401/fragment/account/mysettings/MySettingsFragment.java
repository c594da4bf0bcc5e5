/*
 * Shows and saves account settings: a notification toggle, an optional language spinner and a
 * currency spinner. On view creation it wires the widgets, builds MySettingsPresenter, restores
 * the stored Account and asks the presenter to load settings for this device id; pull-to-refresh
 * repeats that load. The load callback fills the widgets, and the save button builds a fresh
 * AccountSettings from them, sending it only when it differs from the stored settings. Each save
 * result is handed to mAfterMorphingExecutor; onPause cancels a pending result and onResume hands
 * it over again.
 */
package com.ralvevex.app13401.fragment.account.mysettings;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralvevex.app13401.R;
import com.ralvevex.app13401.activity.menu.MenuController;
import com.ralvevex.app13401.base.fragment.BaseFragment;
import com.ralvevex.app13401.base.fragment.BasePresenter;
import com.ralvevex.app13401.model.account.AccountSettings;
import com.ralvevex.app13401.model.account.acountmodel.Account;
import com.ralvevex.app13401.model.settings.AccountLanguage;
import com.ralvevex.app13401.util.LanguageUtilsKt;
import com.ralvevex.app13401.util.PendingUIExecutor;
import com.ralvevex.app13401.util.ToolbarInitializerKt;
import com.ralvevex.app13401.util.UniqueDeviceIdentifierProviderKt;
import com.ralvevex.app13401.util.Utils;
import com.ralvevex.app13401.util.extension.android.ActivityKt;
import com.ralvevex.app13401.util.stylefactory.CheckboxStyleFactoryKt;
import com.ralvevex.app13401.util.toast.ShowToastHelperKt;
import com.ralvevex.app13401.util.toast.ToastType;
import com.ralvevex.app13401.view.cpb.CircularProgressButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import timber.log.Timber;

public class MySettingsFragment extends BaseFragment implements MySettingsContract.View {

    public final static String TAG = MySettingsFragment.class.getSimpleName();

    private MySettingsContract.Presenter mPresenter;
    private MenuController mMenuController;

    private CircularProgressButton mSaveAccountButton;

    private Spinner mCurrencySpinner;

    private AppCompatCheckBox mNotificationCheck;

    private SwipeRefreshLayout mRefreshLayout;

    /**
     * Built anew on each save tap. It is compared with the stored settings, and after success its
     * language is compared with mInitialLanguage to decide on an activity recreate.
     */
    private AccountSettings mEditedSettings;

    private Toolbar mToolbar;
    private LinearLayout mContentContainer;
    private View mChooseLanguageLabel;
    private Spinner mLanguageSpinner;
    private View mLanguageDivider;
    private View mCurrencyLabel;

    /**
     * Deferred save-result action. It is set by either save callback and cleared by the action
     * itself, so non-null means it has not run yet; onPause and onResume check it.
     */
    private Function0<Unit> mPendingRunnable;
    private PendingUIExecutor mAfterMorphingExecutor = new PendingUIExecutor(1100);
    private Account mAccount;

    private String mTitle;
    private String mDeviceId;
    /**
     * Replaced by initLanguages before the first load, because initView and the language spinner
     * look entries up in this list.
     */
    private List<AccountLanguage> mLanguages = new ArrayList<>();

    /**
     * Language shown when the screen was filled, after it is aligned with the device locale.
     */
    private AccountLanguage mInitialLanguage;

    /**
     * Settings from the latest successful load. Save falls back to it for comparison when no
     * Account was restored.
     */
    private AccountSettings mSettings;

    /**
     * Repeats the same load with the stored device id; both load callbacks switch the refresh
     * indicator off.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            mPresenter.requestGetAccountSettings(mDeviceId);
        }
    };

    public static MySettingsFragment newInstance() {
        MySettingsFragment fragment = new MySettingsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Timber.d("onAttach");
        // Everything later in onViewCreated reaches the toolbar style, presenter, account, brand
        // colour and navigation through this controller, so it must be set first.
        mMenuController = ActivityKt.castActivity(getActivity(), MenuController.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Timber.d("onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_my_settings, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Timber.d("onViewCreated");

        View statusBarView = view.findViewById(R.id.status_bar_view);
        mToolbar = view.findViewById(R.id.toolbar);
        mContentContainer = view.findViewById(R.id.content_container);
        mNotificationCheck = view.findViewById(R.id.notification_check);
        mChooseLanguageLabel = view.findViewById(R.id.choose_language_label);
        mLanguageSpinner = view.findViewById(R.id.language_spinner);
        mLanguageDivider = view.findViewById(R.id.language_divider);
        mCurrencyLabel = view.findViewById(R.id.currency_label);
        mCurrencySpinner = view.findViewById(R.id.currency_spinner);
        mRefreshLayout = view.findViewById(R.id.settings_swipe_refresh);
        mSaveAccountButton = view.findViewById(R.id.save_account);

        mTitle = getResources().getString(R.string.MY_SETTINGS);
        mSaveAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.d("onSaveAccountClicked");
                requestSaveAccount();
            }
        });

        ToolbarInitializerKt.initEssentialStyleToolbarAndStatusBar(mMenuController, mToolbar, statusBarView);

        mPresenter = new MySettingsPresenter(this, mMenuController);
        // May be null, and then requestSaveAccount compares the edited settings against mSettings
        // instead.
        mAccount = mMenuController.getAccountManager().restoreAccount();

        mRefreshLayout.setOnRefreshListener(mOnRefreshListener);

        mSaveAccountButton.setIndeterminateProgressMode(true);
        mSaveAccountButton.setFilledStyle(mMenuController.getBrandColor());
        StateListDrawable checkboxStyle = CheckboxStyleFactoryKt.roundCheckbox(getContext(), mMenuController.getBrandColor());
        mNotificationCheck.setButtonDrawable(checkboxStyle);

        // Set before the first load and reused by refresh and save requests.
        mDeviceId = UniqueDeviceIdentifierProviderKt.getDeviceId(getContext());
        // Must run before the load request, since its callback looks up the default language in
        // mLanguages.
        initLanguages();
        mPresenter.requestGetAccountSettings(mDeviceId);
    }

    private void initLanguages() {
        mLanguages = LanguageUtilsKt.getLanguageCodes();
    }

    @Override
    public void onGetAccountSuccess(AccountSettings settings, boolean currencyLocked, boolean currencyHidden) {
        Timber.d("onGetAccountSuccess, " + settings);
        mRefreshLayout.setRefreshing(false);
        // The content container is made visible here, after a successful load.
        mContentContainer.setVisibility(View.VISIBLE);
        // Stored before initView, which reads every value from mSettings.
        mSettings = settings;
        initView(currencyLocked, currencyHidden);
    }

    @Override
    public void onGetAccountError(Integer code, String message) {
        Timber.e("onGetAccountError");
        mRefreshLayout.setRefreshing(false);
        ShowToastHelperKt.showErrorToast(getContext(), code, message);
    }

    private void initView(boolean currencyLocked, boolean currencyHidden) {
        mNotificationCheck.setChecked(mSettings.getShowNotifications());
        mInitialLanguage = mSettings.getLanguage();
        AccountLanguage defaultLanguage = getDefaultLanguage();
        // If the stored language differs from the entry matching the device locale, that entry
        // replaces it in both mInitialLanguage and mSettings. For example, with a locale code of
        // "en", an English entry replaces another stored language. Because mSettings changes too,
        // a save with no restored Account treats that locale language as unchanged.
        if (!mInitialLanguage.equals(defaultLanguage)) {
            mInitialLanguage = defaultLanguage;
            mSettings.setLanguage(mInitialLanguage);
        }
        initLanguageSpinner();
        // Only the widgets are hidden; the spinner is still filled below, so updateAccountSettings
        // can read its initial position.
        if (currencyLocked || currencyHidden) {
            mCurrencySpinner.setVisibility(View.GONE);
            mCurrencyLabel.setVisibility(View.GONE);
        }
        initCurrencySpinner(mSettings.getCurrencyId());
    }

    private AccountLanguage getDefaultLanguage() {
        // Locale.getDefault().getLanguage() yields a lowercase ISO language code, which is matched
        // against mLanguages.
        return LanguageUtilsKt.getLanguageByShortName(Locale.getDefault().getLanguage(), mLanguages);
    }

    @Override
    public void onSaveAccountSuccess() {
        Timber.d("onSaveAccountSuccess");
        // The button shows success at once, while the toast, any recreate and navigation wait for
        // the executor.
        mSaveAccountButton.setProgressSuccess();

        mPendingRunnable = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ShowToastHelperKt.showToast(getContext(), R.string.YOUR_SETTINGS_ARE_SAVED, ToastType.SUCCESS);
                // Recreates the activity only when the saved language differs from the one the
                // screen started with, and then navigates to the home page.
                if (!mInitialLanguage.equals(mEditedSettings.getLanguage())) {
                    getActivity().recreate();
                }
                mMenuController.getNavigationController().goHomePage();
                // Clearing it marks the action as done, so a later onResume does not run it again.
                mPendingRunnable = null;
                return Unit.INSTANCE;
            }
        };
        mAfterMorphingExecutor.runPending(mPendingRunnable);
    }

    @Override
    public void onSaveAccountError(Integer code, String message) {
        Timber.e("onSaveAccountError");

        mPendingRunnable = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // Unlike success, the error state on the button is set inside the deferred action,
                // together with the toast.
                mSaveAccountButton.setProgressError();
                ShowToastHelperKt.showErrorToast(getContext(), code, message);
                mPendingRunnable = null;
                return Unit.INSTANCE;
            }
        };
        mAfterMorphingExecutor.runPending(mPendingRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.d("onResume");
        String screenTitle = mPresenter.serverScreenTitle();
        // A non-empty server title wins; a null or empty one falls back to the MY_SETTINGS string.
        mToolbar.setTitle(Utils.isEmptyOrNullString(screenTitle) ? mTitle : screenTitle);
        if (mPendingRunnable != null) {
            // Hands over again an action that onPause cancelled before it ran.
            mAfterMorphingExecutor.runPending(mPendingRunnable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.d("onPause");
        if (mPendingRunnable != null) {
            // mPendingRunnable is kept as it is, so onResume can schedule it again.
            mAfterMorphingExecutor.cancel();
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    /**
     * defaultIndex is taken as a position in items and passed to setSelection unchanged.
     */
    private void initSpinnerAdapter(Spinner spinnerView, List<String> items, int defaultIndex) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, items);
        spinnerView.setAdapter(adapter);
        spinnerView.setSelection(defaultIndex);
    }

    private void initLanguageSpinner() {
        // Without locale changes the language widgets are left as the layout defines them, and
        // updateAccountSettings uses mInitialLanguage instead of the spinner.
        if (!mPresenter.canChangeAppLocale()) {
            return;
        }
        mChooseLanguageLabel.setVisibility(View.VISIBLE);
        mLanguageSpinner.setVisibility(View.VISIBLE);
        mLanguageDivider.setVisibility(View.VISIBLE);
        AccountLanguageAdapter adapter = new AccountLanguageAdapter(getActivity(), android.R.layout.simple_list_item_1, mLanguages);
        mLanguageSpinner.setAdapter(adapter);
        // The position is found through AccountLanguage.equals, the same comparison initView uses
        // against the locale language.
        mLanguageSpinner.setSelection(mLanguages.indexOf(mInitialLanguage));
    }

    private void initCurrencySpinner(int defaultCurrencyId) {
        // The presenter supplies both the code list and the position that matches the stored
        // currency id.
        initSpinnerAdapter(mCurrencySpinner, mPresenter.currencyCodes(), mPresenter.toSpinnerId(defaultCurrencyId));
    }

    private void updateAccountSettings() {
        Timber.d("updateAccountObject");
        // A new object each time, so only notifications, language and currency are set here; the
        // later comparison uses AccountSettings.equals on the whole object.
        mEditedSettings = new AccountSettings();
        AccountLanguage accountLanguage;
        if (mPresenter.canChangeAppLocale()) {
            // The cast works because AccountLanguageAdapter holds AccountLanguage items.
            accountLanguage = (AccountLanguage) mLanguageSpinner.getSelectedItem();
        } else {
            accountLanguage = mInitialLanguage;
        }
        mEditedSettings.setShowNotifications(mNotificationCheck.isChecked());
        mEditedSettings.setLanguage(accountLanguage);
        // Position is read even when the spinner is hidden, and the presenter also gets the stored
        // id to map it back.
        int currencyId = mPresenter.toCurrencyId(mSettings.getCurrencyId(), mCurrencySpinner.getSelectedItemPosition());
        mEditedSettings.setCurrencyId(currencyId);
    }

    private void requestSaveAccount() {
        Timber.d("requestSaveAccount");
        updateAccountSettings();
        // Progress starts before the comparison, so the unchanged path can move the button
        // straight to success.
        mSaveAccountButton.setProgressStart();

        // Compares against the restored Account's settings when there is one, otherwise against
        // the last loaded settings.
        AccountSettings updatedSettings = mAccount != null ? mAccount.getAccountSettings() : mSettings;
        requestUpdateAccountSettingsIfNeed(updatedSettings);
    }

    private void requestUpdateAccountSettingsIfNeed(AccountSettings updatedSettings) {
        // Only send a save request when the settings actually changed
        if (!updatedSettings.equals(mEditedSettings)) {
            mPresenter.requestSaveAccountSettings(mEditedSettings, mDeviceId);
        } else {
            // Unchanged settings take the full success path: success button, toast, a recreate if
            // the language differs, and navigation home.
            onSaveAccountSuccess();
        }
    }

    @Override
    public boolean isDrawerEnabled() {
        return true;
    }

    /**
     * Builds a new row for every position, ignoring convertView, and shows each language's full
     * name in both the closed spinner and its drop-down list.
     */
    private static class AccountLanguageAdapter extends ArrayAdapter<AccountLanguage> {

        private final LayoutInflater mInflater;
        private final int mResource;

        private final List<AccountLanguage> mItems;

        AccountLanguageAdapter(Context context, int resource, List<AccountLanguage> items) {
            // Row views come from createItemView, so the base class's own view building is not
            // used.
            super(context, resource, 0, items);
            mInflater = LayoutInflater.from(context);
            mResource = resource;
            mItems = items;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return createItemView(position, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return createItemView(position, parent);
        }

        private View createItemView(int position, ViewGroup parent) {
            View view = mInflater.inflate(mResource, parent, false);
            TextView textView = view.findViewById(android.R.id.text1);
            textView.setText(mItems.get(position).getLanguageFullName());
            return view;
        }

    }

}

/*
 * Base for two-choice marketing prompts. show builds an AlertDialog around a MarketingDialogView
 * holding the given message and button labels, then hands the user's answer to the subclass's
 * positive or negative hook, together with the stored context and popup config. Cancelling the
 * dialog counts as a negative answer. Each call to show creates a new dialog and view.
 */
package com.ralvevex.app13401.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ralvevex.app13401.R;
import com.ralvevex.app13401.component.stat.MarketingPopupConfig;

import timber.log.Timber;

public abstract class BaseMarketingDialog {

    private final MarketingPopupConfig mMarketingPopupConfig;

    private final Context mContext;
    private final int mDialogMessageId;
    private final int mPositiveButtonTextId;
    private final int mNegativeButtonTextId;

    private final String mLogTag;
    private final int mBrandColor;

    /**
     * messageId and the two button ids are string resource ids. brandColor becomes the fill colour
     * of the positive button, and logTag is passed to the debug log calls.
     */
    public BaseMarketingDialog(Context context, MarketingPopupConfig marketingPopupConfig, int brandColor, String logTag, int messageId, int positiveButtonTextId, int negativeButtonTextId) {
        mContext = context;
        mMarketingPopupConfig = marketingPopupConfig;
        mBrandColor = brandColor;
        mLogTag = logTag;
        mDialogMessageId = messageId;
        mPositiveButtonTextId = positiveButtonTextId;
        mNegativeButtonTextId = negativeButtonTextId;
    }

    public void show() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);

        final MarketingDialogView dialogView = new MarketingDialogView(mContext, mBrandColor);
        dialogView.setMessage(mDialogMessageId);
        dialogBuilder.setView(dialogView);
        // Cancelling, for example with the back key, reports a negative answer. dismiss() called
        // by the buttons does not fire this listener, so a button press runs its hook only once.
        dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Timber.d(mLogTag, "onCancel");
                onNegativeButtonClicked(mContext, mMarketingPopupConfig);
            }
        });
        final AlertDialog dialog = dialogBuilder.create();
        // The window animation style is set before show so that it applies when the dialog first
        // appears.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();

        // The button listeners are attached after create because they need the dialog instance in
        // order to dismiss it. Each listener calls its hook first and then dismisses.
        dialogView.setPositiveButton(mPositiveButtonTextId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.d(mLogTag, "onClick, positive");
                onPositiveButtonClicked(mContext, mMarketingPopupConfig);
                dialog.dismiss();
            }
        });

        dialogView.setNegativeButton(mNegativeButtonTextId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.d(mLogTag, "onClick, negative");
                onNegativeButtonClicked(mContext, mMarketingPopupConfig);
                dialog.dismiss();
            }
        });
    }

    protected abstract void onPositiveButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig);
    protected abstract void onNegativeButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig);
}

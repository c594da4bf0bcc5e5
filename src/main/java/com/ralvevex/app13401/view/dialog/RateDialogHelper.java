/*
 * Rating prompt built on the shared marketing dialog, using the rate-dialog message and button
 * strings. Accepting calls setIsRatedTrue on the popup config and then openRateApp with the
 * context. Declining, whether by the negative button or by cancelling, calls clearTillRateCounter
 * instead.
 */
package com.ralvevex.app13401.view.dialog;

import android.content.Context;

import com.ralvevex.app13401.R;
import com.ralvevex.app13401.component.stat.MarketingPopupConfig;
import com.ralvevex.app13401.util.IntentUtilsKt;

public class RateDialogHelper extends BaseMarketingDialog {

    private final static String TAG = RateDialogHelper.class.getSimpleName();

    public RateDialogHelper(Context context, MarketingPopupConfig marketingPopupConfig, int brandColor) {
        super(context, marketingPopupConfig, brandColor,
                TAG,
                R.string.RATE_DIALOG_MESSAGE,
                R.string.RATE_DIALOG_OK,
                R.string.RATE_DIALOG_CANCEL);
    }

    @Override
    protected void onPositiveButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig) {
        marketingPopupConfig.setIsRatedTrue();
        IntentUtilsKt.openRateApp(context);
    }

    @Override
    protected void onNegativeButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig) {
        marketingPopupConfig.clearTillRateCounter();
    }
}

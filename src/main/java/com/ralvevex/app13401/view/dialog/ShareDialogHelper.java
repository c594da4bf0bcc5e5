/*
 * Sharing prompt built on the shared marketing dialog, using the share-dialog strings and a URL
 * fixed at construction. Accepting calls setIsSharedTrue on the popup config and then starts a
 * text share intent carrying that URL. Declining or cancelling calls the config's
 * doubleShareTimeThreshold instead.
 */
package com.ralvevex.app13401.view.dialog;

import android.content.Context;

import com.ralvevex.app13401.R;
import com.ralvevex.app13401.component.stat.MarketingPopupConfig;
import com.ralvevex.app13401.util.IntentUtilsKt;

public class ShareDialogHelper extends BaseMarketingDialog {

    private final static String TAG = ShareDialogHelper.class.getSimpleName();

    /**
     * The text handed to the share intent on a positive answer; it is not checked here.
     */
    private final String mShareUrl;

    public ShareDialogHelper(Context context, MarketingPopupConfig marketingPopupConfig, int brandColor, String shareUrl) {
        super(context, marketingPopupConfig, brandColor,
                TAG,
                R.string.SHARE_DIALOG_MESSAGE,
                R.string.SHARE_DIALOG_OK,
                R.string.SHARE_DIALOG_CANCEL);
        mShareUrl = shareUrl;
    }

    @Override
    protected void onPositiveButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig) {
        marketingPopupConfig.setIsSharedTrue();
        IntentUtilsKt.startShareTextIntent(context, mShareUrl);
    }

    @Override
    protected void onNegativeButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig) {
        marketingPopupConfig.doubleShareTimeThreshold();
    }
}

/*
 * Vertical content view for the marketing dialog: a message inflated from a layout, followed by a
 * positive button filled with the brand colour and a light grey negative button. The constructor
 * builds every child, so the public setters only fill in text and click listeners on views that
 * already exist. All three setters take string resource ids.
 */
package com.ralvevex.app13401.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevex.app13401.R;

import timber.log.Timber;

public class MarketingDialogView extends LinearLayout {

    /**
     * The same padding is applied to all four sides after being converted to pixels by dp2px.
     */
    private static final int SIDE_PADDING_DP = 15;

    private final int mBrandColor;

    private TextView mMessageView;
    private TextView mPositiveButton;
    private TextView mNegativeButton;

    public MarketingDialogView(Context context, int brandColor) {
        super(context);
        mBrandColor = brandColor;
        init();
    }

    private void init() {
        Timber.d("init");

        setOrientation(VERTICAL);

        int sidePaddingPx = dp2px(SIDE_PADDING_DP);
        setPadding(sidePaddingPx, sidePaddingPx, sidePaddingPx, sidePaddingPx);

        // Inflating with this view as root attaches the layout's children here and returns this
        // view, so the message lookup searches those children. The message is added before the
        // buttons so it sits above them in the vertical stack.
        View messageContainer = inflate(getContext(), R.layout.marketing_dialog_layout, this);
        mMessageView = (TextView) messageContainer.findViewById(R.id.message);

        mPositiveButton = createMarketingDialogPositiveButton(getContext(), this, mBrandColor);
        addView(mPositiveButton);

        mNegativeButton = createMarketingDialogNegativeButton(getContext(), this);
        addView(mNegativeButton);
    }

    private TextView createMarketingDialogPositiveButton(Context context, ViewGroup viewGroup, int color) {
        return createMarketingDialogButton(context, viewGroup, color, R.layout.content_marketing_dialog_positive_button);
    }

    private TextView createMarketingDialogNegativeButton(Context context, ViewGroup viewGroup) {
        return createMarketingDialogButton(context, viewGroup, Color.parseColor("#f6f6f6"), R.layout.content_marketing_dialog_negative_button);
    }

    private TextView createMarketingDialogButton(Context context, ViewGroup viewGroup, int color, int layoutId) {
        // With attachToRoot false, inflate returns the button itself with layout params generated
        // from the parent, so the caller must add it explicitly.
        TextView textView = (TextView) LayoutInflater.from(context).inflate(layoutId, viewGroup, false);
        // The layout's background must be a GradientDrawable, or this cast throws. Its fill is
        // replaced with the given colour and its stroke width is set to zero.
        GradientDrawable gradientDrawable = (GradientDrawable) textView.getBackground();
        gradientDrawable.setColor(color);
        gradientDrawable.setStroke(0, 0);
        return textView;
    }

    public void setMessage(int marketingInfoId) {
        mMessageView.setText(marketingInfoId);
    }

    public void setPositiveButton(int stringId, View.OnClickListener onClickListener) {
        mPositiveButton.setText(stringId);
        mPositiveButton.setOnClickListener(onClickListener);
    }

    public void setNegativeButton(int stringId, View.OnClickListener onClickListener) {
        mNegativeButton.setText(stringId);
        mNegativeButton.setOnClickListener(onClickListener);
    }

    /**
     * Rounds to the nearest pixel. At density 2.0, 15 becomes 15*2+0.5 = 30.5, which truncates to
     * 30. At density 1.5, 15*1.5+0.5 = 23.0 gives 23.
     */
    private int dp2px(int px) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (px * scale + 0.5f);
    }
}

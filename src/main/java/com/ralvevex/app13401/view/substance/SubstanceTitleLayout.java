/*
 * Builds the page header in code from a 96 dp round picture, a 24 sp title and a location line
 * that is hidden until it has text. While it is attached to a window, every scroll in its view
 * tree calls updateCollapse. When collapsible, that sets the picture's and location's alpha to the
 * share of the header still on screen. The title always stays fully visible.
 */
package com.ralvevex.app13401.view.substance;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The substance page header: a round picture above a large title and a location line. Once made
 * collapsible, the picture and location fade out as the header is scrolled out of sight.
 */
public class SubstanceTitleLayout extends LinearLayout {

    private final CircleImageView mImageView;
    private final TextView mTitleView;
    private final TextView mLocationView;
    private final Rect mVisibleRect = new Rect();
    /**
     * One listener instance is kept so that the one removed on detach is the same object that was
     * added on attach.
     */
    private final ViewTreeObserver.OnScrollChangedListener mScrollListener = this::updateCollapse;
    private boolean mCollapsible;

    public SubstanceTitleLayout(Context context) {
        this(context, null);
    }

    public SubstanceTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int imageSize = (int) (96 * getResources().getDisplayMetrics().density);
        mImageView = new CircleImageView(context);
        addView(mImageView, new LayoutParams(imageSize, imageSize));
        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        mTitleView.setGravity(Gravity.CENTER);
        addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mLocationView = new TextView(context);
        mLocationView.setGravity(Gravity.CENTER);
        // It starts hidden, and setLocation shows it only for non-empty text.
        mLocationView.setVisibility(GONE);
        addView(mLocationView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    /**
     * An empty location hides the line.
     */
    public void setLocation(CharSequence location) {
        mLocationView.setText(location);
        mLocationView.setVisibility(TextUtils.isEmpty(location) ? GONE : VISIBLE);
    }

    public void setCollapsible(boolean collapsible) {
        mCollapsible = collapsible;
        // Turning collapse off restores full opacity here, because updateCollapse returns early
        // without touching the alpha.
        if (!collapsible) {
            mImageView.setAlpha(1f);
            mLocationView.setAlpha(1f);
        }
        updateCollapse();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and removing on detach means scrolls are followed only while the
        // view is in a window.
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        super.onDetachedFromWindow();
    }

    private void updateCollapse() {
        // Height 0 means the view has not been laid out yet, and the ratio below would divide by
        // it.
        if (!mCollapsible || getHeight() == 0) {
            return;
        }
        // getLocalVisibleRect is false when no part of the view is on screen, which gives 0.
        // Example: height 200 with 50 px visible gives 50 / 200 = 0.25 alpha.
        float shown = getLocalVisibleRect(mVisibleRect) ? (float) mVisibleRect.height() / getHeight() : 0f;
        mImageView.setAlpha(shown);
        mLocationView.setAlpha(shown);
    }
}

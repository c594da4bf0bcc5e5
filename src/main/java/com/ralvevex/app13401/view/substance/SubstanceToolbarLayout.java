/*
 * Builds a header around the screen's toolbar. The constructor adds a 28 sp white title. Once the
 * layout is inflated, onFinishInflate finds the Toolbar child and moves the title below it. From
 * then on, each change to the title's text or visibility calls updateToolbarTitle, so the toolbar
 * shows the title only while the large title is gone.
 */
package com.ralvevex.app13401.view.substance;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

/**
 * The substance header above the toolbar: a strip (initSubstanceToolbar gives it the brand
 * gradient) with the screen's large title, which a screen can hide for good (setTitleDisable) or
 * fold away (collapseToolbar).
 */
public class SubstanceToolbarLayout extends LinearLayout {

    /**
     * Length of the collapse animation in milliseconds.
     */
    private static final int COLLAPSE_DURATION = 250;

    private final TextView mTitleView;

    private Toolbar mToolbar;

    public SubstanceToolbarLayout(Context context) {
        this(context, null);
    }

    public SubstanceToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        // initSubstanceToolbar lays the brand gradient behind it
        mTitleView.setTextColor(Color.WHITE);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        // Half the padding above the title, since it sits right under the toolbar.
        mTitleView.setPadding(padding, padding / 2, padding, padding);
        addView(mTitleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The screen's toolbar lies in the strip: the large title goes below it, and the toolbar shows
     * the title only while the large one is hidden, so the window's title never shows there.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The loop keeps the last Toolbar it finds if there is more than one, and mToolbar stays
        // null if there is none.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Toolbar) {
                mToolbar = (Toolbar) getChildAt(i);
            }
        }
        // The title was added in the constructor before the inflated children, so it starts first;
        // moving it to the end puts it below them in this vertical layout.
        mTitleView.bringToFront();
        updateToolbarTitle();
    }

    private void updateToolbarTitle() {
        if (mToolbar != null) {
            // Setting an empty string rather than leaving the toolbar alone keeps the window's own
            // title off the toolbar.
            mToolbar.setTitle(mTitleView.getVisibility() == GONE ? mTitleView.getText() : "");
        }
    }

    public CharSequence getTitle() {
        return mTitleView.getText();
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
        updateToolbarTitle();
    }

    /**
     * The large title is hidden for good; the strip keeps only what the screen puts around it.
     */
    public void setTitleDisable() {
        mTitleView.setVisibility(GONE);
        updateToolbarTitle();
    }

    /**
     * Folds the large title away with a height animation, leaving the header at its smallest.
     */
    public void collapseToolbar() {
        // Returns at once if the title is already gone, so a second call does nothing.
        if (mTitleView.getVisibility() == GONE) {
            return;
        }
        int startHeight = mTitleView.getHeight();
        // A height of 0 means no layout has happened yet, so there is nothing to animate and the
        // title is hidden directly.
        if (startHeight == 0) {
            mTitleView.setVisibility(GONE);
            updateToolbarTitle();
            return;
        }
        // Example: a 120 px title shrinks from 120 to 0 over 250 ms, setting the height on each
        // frame.
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, 0);
        animator.setDuration(COLLAPSE_DURATION);
        animator.addUpdateListener(animation -> {
            int height = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams params = mTitleView.getLayoutParams();
            params.height = height;
            mTitleView.setLayoutParams(params);
            // The last frame reaches 0, which hides the title and moves it into the toolbar.
            if (height == 0) {
                mTitleView.setVisibility(GONE);
                updateToolbarTitle();
            }
        });
        animator.start();
    }
}

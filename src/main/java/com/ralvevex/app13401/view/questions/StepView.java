/*
 * One step marker in a progress row, built in code with a brand color rather than from XML
 * attributes. Setup inflates the layout, loads two circular backgrounds, fills the selected
 * background's inner shape with the brand color and tints the normal one. setStepSelected switches
 * the indicator flipper to its next child, gives the three dots the normal background and puts the
 * selected background on the step image with an animation. The divider and the number label are
 * set separately by the caller.
 */
package com.ralvevex.app13401.view.questions;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;

import com.ralvevex.app13401.R;
import com.ralvevex.app13401.util.extension.android.DrawableKt;

public class StepView extends LinearLayout {

    private ImageView mStepIv;
    private LinearLayout mStepDivider;
    private ViewFlipper mStepIndicatorViewFlipper;
    private TextView mStepNumberTv;
    private View dots1;
    private View dots2;
    private View dots3;
    /**
     * Both backgrounds are created once in initDrawables and then reused by every later
     * setStepSelected call; the normal one is set on all three dots.
     */
    private Drawable mBackgroundSelected;
    private Drawable mBackgroundNormal;

    public StepView(Context context, int brandColor) {
        super(context);
        init(brandColor);
    }

    private void init(int brandColor) {
        setOrientation(HORIZONTAL);
        View contentView = inflate(getContext(), R.layout.content_step, this);
        mStepIv = contentView.findViewById(R.id.step_iv);
        mStepDivider = contentView.findViewById(R.id.dots_container);
        mStepIndicatorViewFlipper = contentView.findViewById(R.id.step_indicator_view_flipper);
        mStepNumberTv = contentView.findViewById(R.id.step_number_tv);
        dots1 = contentView.findViewById(R.id.dot_1);
        dots2 = contentView.findViewById(R.id.dot_2);
        dots3 = contentView.findViewById(R.id.dot_3);
        setBrandColor(brandColor);
    }

    /**
     * initDrawables has to run first, since the cast and the tint below work on the drawables it
     * loads.
     */
    private void setBrandColor(int brandColor) {
        initDrawables();
        // The selected background is expected to be a LayerDrawable whose layer
        // R.id.selected_background is a GradientDrawable; only that layer takes the brand color.
        GradientDrawable shape = (GradientDrawable) ((LayerDrawable) mBackgroundSelected).findDrawableByLayerId(R.id.selected_background);
        shape.setColor(brandColor);
        DrawableKt.colorizeDrawable(mBackgroundNormal, brandColor);
    }

    private void initDrawables() {
        mBackgroundSelected = ContextCompat.getDrawable(getContext(), R.drawable.background_circular_selected);
        mBackgroundNormal = ContextCompat.getDrawable(getContext(), R.drawable.background_circular_normal);
    }

    public void setDividerVisibility(boolean isVisible) {
        mStepDivider.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setStepNumber(int stepNumber) {
        mStepNumberTv.setText(String.valueOf(stepNumber));
    }

    /**
     * Each call moves the flipper one more child forward and wraps around after the last one. This
     * method is meant to be called once per step, when that step becomes current.
     */
    public void setStepSelected() {
        changeDotsBackground();
        mStepIndicatorViewFlipper.showNext();
        mStepIv.setBackground(mBackgroundSelected);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.step_animation);
        mStepIv.startAnimation(animation);
    }

    private void changeDotsBackground() {
        dots1.setBackground(mBackgroundNormal);
        dots2.setBackground(mBackgroundNormal);
        dots3.setBackground(mBackgroundNormal);
    }
}

/*
 * Square frame with an inset picture and a CircleProgress drawn over it at full size; callers set
 * the picture through getImage and start or stop the CircleProgress animation through this view.
 */
package com.ralvevex.app13401.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A round picture (an answer's emoji) with a CircleProgress ring around it: the ring draws itself
 * closed when the picture is chosen and clears when another one is.
 */
public class RoundProgressView extends FrameLayout {

    private static final int SIZE_DP = 56;
    private static final int IMAGE_INSET_DP = 8;

    private ImageView mImage;
    private CircleProgress mProgress;

    public RoundProgressView(Context context) {
        super(context);
        init();
    }

    public RoundProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        // 56dp square with 8dp margins around the picture, leaving it 40dp; at density 2 that is a
        // 112px view and an 80px picture area.
        int size = (int) (SIZE_DP * density);
        int inset = (int) (IMAGE_INSET_DP * density);
        // Own layout params, used by a parent that adds this view without any; params given to
        // addView take their place.
        setLayoutParams(new ViewGroup.LayoutParams(size, size));
        mImage = new ImageView(getContext());
        mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LayoutParams imageParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageParams.setMargins(inset, inset, inset, inset);
        addView(mImage, imageParams);
        mProgress = new CircleProgress(getContext());
        // Added second, so it draws over the picture.
        addView(mProgress, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getImage() {
        return mImage;
    }

    public void startProgressAnimation() {
        mProgress.stopAnimation();
        mProgress.startAnimation();
    }

    public void stopProgressAnimation() {
        mProgress.stopAnimation();
    }
}

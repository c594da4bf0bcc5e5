/*
 * Icon with a Lottie animation layered over it; the animation loops a middle stretch while a
 * download runs and plays through to the end once the download completes. The view listens to its
 * own animation: while mIsDownloading is set, reaching fraction 0.82 jumps back to 0.18.
 * completeDownloading clears that flag, so the next pass runs on to 1.0, where the animation is
 * hidden and the stored callback runs. cancelDownloading rewinds to 0 and allows a new start.
 */
package com.ralvevex.app13401.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvevex.app13401.R;

public class DownloadableIconView extends FrameLayout implements ValueAnimator.AnimatorUpdateListener {

    private static final float DOWNLOADING_START_VALUE = 0.18f;
    private static final float DOWNLOADING_END_VALUE = 0.82f;

    private ImageView mIconView;
    private LottieAnimationView mAnimationView;
    private boolean mIsDownloading = false;
    private boolean mIsDownloaded = false;
    private Runnable mOnAnimationEnd = null;

    public DownloadableIconView(Context context) {
        super(context);
        init(context);
    }

    public DownloadableIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DownloadableIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.content_downloadable_icon_view, this);
        setBackgroundResource(R.drawable.background_store_icon);
        mIconView = findViewById(R.id.icon);
        mAnimationView = findViewById(R.id.animation_view);
        mAnimationView.addAnimatorUpdateListener(this);
    }

    public void setAnimationProgress(float progress) {
        mAnimationView.setProgress(progress);
    }

    public void startDownloading() {
        // The call is ignored while a download runs or after one has finished, so repeated calls
        // do not restart the animation.
        if (!mIsDownloading && !mIsDownloaded) {
            mIsDownloading = true;
            mAnimationView.playAnimation();
        }
    }

    /**
     * Plays nothing itself; it relies on the still-running animation reaching 1.0 in
     * onAnimationUpdate.
     */
    public void completeDownloading(Runnable onAnimationEnd) {
        mIsDownloading = false;
        mIsDownloaded = true;
        mOnAnimationEnd = onAnimationEnd;
    }

    public void cancelDownloading() {
        mIsDownloading = mIsDownloaded = false;
        mAnimationView.cancelAnimation();
        mAnimationView.setProgress(0f);
    }

    public void setIsDownloaded(boolean isDownloaded) {
        // Only hides the animation layer; a running animation is not stopped.
        mIsDownloaded = isDownloaded;
        mAnimationView.setVisibility(isDownloaded ? GONE : VISIBLE);
    }

    public boolean isDownloaded() {
        return mIsDownloaded;
    }

    public ImageView iconView() {
        return mIconView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The value is treated as a 0 to 1 fraction, the same scale as the two loop bounds and the
        // 1.0 end check.
        float animProgress = (float)animation.getAnimatedValue();
        if (mIsDownloading && animProgress >= DOWNLOADING_END_VALUE) {
            mAnimationView.setProgress(DOWNLOADING_START_VALUE);
        }
        if (animProgress >= 1.0f) {
            mAnimationView.setVisibility(GONE);

            if (mOnAnimationEnd != null) {
                mOnAnimationEnd.run();
            }
        }
    }
}

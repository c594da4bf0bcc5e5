/*
 * Custom view that animates a circular outline from empty to a full circle. startAnimation runs a
 * 500 ms ValueAnimator from 0 to 360, and its update listener copies each value into mProgress and
 * redraws; onDraw then sweeps that many degrees starting from 90°. onMeasure fixes the arc's
 * bounding square inside the view, and an optional listener is told when the sweep reaches 360.
 * stopAnimation clears the arc and cancels the run.
 */
package com.ralvevex.app13401.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgress extends View {

    private static final int START_VALUE = 0;
    private static final int END_VALUE = 360;
    private static final int ANIMATION_DURATION = 500;
    private static final int START_ANGLE = 90;
    private static final int ARC_WIDTH_PX = dpToPx(2);
    private static final int CIRCLE_COLOR = Color.parseColor("#5CB99E");
    /**
     * At density 2 this gives a 4 px stroke and a 16 px inset on every side of the arc.
     */
    private static final int PADDING = ARC_WIDTH_PX * 4;

    private Paint mCirclePaint;
    private RectF mArcRect = new RectF();
    /**
     * Sweep in degrees, from 0 to 360, written by the animator and read by onDraw.
     */
    private float mProgress = 0;
    private ValueAnimator mProgressAnimator;
    private OnAnimationEndListener mOnAnimationEndListener;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        initAnimationCircle();
        initProgressAnimator();
    }

    private void initAnimationCircle() {
        mCirclePaint = new Paint();
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStrokeWidth(ARC_WIDTH_PX);
        mCirclePaint.setColor(CIRCLE_COLOR);
    }

    private void initProgressAnimator() {
        mProgressAnimator = ValueAnimator.ofInt(START_VALUE, END_VALUE);
        mProgressAnimator.setDuration(ANIMATION_DURATION);
    }

    private static int dpToPx(int dp) {
        // The cast truncates: 2 dp is 3 px at both density 1.5 and density 1.75.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int defaultHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int defaultWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

        // Only the left padding is subtracted. A 200 x 300 view with left padding 10 gives min
        // 190, top 150 - 95 = 55 and left 100 - 95 = 5; with a 16 px inset, the arc square runs
        // from (21, 71) to (179, 229).
        int min = Math.min(defaultWidth, defaultHeight) - getPaddingLeft();
        float top = defaultHeight / 2 - min / 2;
        float left = defaultWidth / 2 - min / 2;

        mArcRect.set(left + PADDING, top + PADDING,
                left + min - PADDING, top + min - PADDING);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // In Android angles 90° points down, so the arc grows clockwise from the bottom; useCenter
        // false draws only the outline.
        canvas.drawArc(mArcRect, START_ANGLE, mProgress, false, mCirclePaint);
    }

    /**
     * Each call replaces any earlier update listener on the animator, so the end callback runs
     * once per run.
     */
    public void startAnimation() {
        mProgressAnimator.removeAllUpdateListeners();
        mProgressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt yields Integer values; the int is then widened to float for drawArc.
                mProgress = (int) animation.getAnimatedValue();
                if (mOnAnimationEndListener != null && mProgress == END_VALUE) {
                    mOnAnimationEndListener.onProgressAnimationEnd();
                }
                invalidate();
            }
        });
        mProgressAnimator.start();
    }

    public void stopAnimation() {
        // cancel, unlike end, does not jump to 360, so the end listener is not told about a
        // stopped run.
        mProgress = 0;
        invalidate();
        if (mProgressAnimator != null) {
            mProgressAnimator.cancel();
        }
    }

    public void setOnAnimationEndListener(OnAnimationEndListener onAnimationEndListener) {
        mOnAnimationEndListener = onAnimationEndListener;
    }

    public interface OnAnimationEndListener {
        void onProgressAnimationEnd();
    }
}

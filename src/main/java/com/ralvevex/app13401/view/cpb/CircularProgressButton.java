/*
 * Button that draws its own filled background and, while an action runs, shrinks it into a circle
 * with a progress arc. setProgress maps the value to one of four states, recolours, swaps the text
 * and starts a morph between button and circle. onDraw paints the shape from mMorphFraction and,
 * once fully round in progress, the arc. While a morph runs setProgress only records the value,
 * and the morph's end calls the state manager's checkState.
 */
package com.ralvevex.app13401.view.cpb;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button that morphs into a circle with a spinning (or filling) arc while an action runs, and back
 * into a button that shows the outcome: progress 0 is idle, 1..99 progress, 100 complete and -1
 * error.
 */
public class CircularProgressButton extends AppCompatButton {

    public static final int IDLE_STATE_PROGRESS = 0;
    public static final int ERROR_STATE_PROGRESS = -1;
    /**
     * Progress given by setProgressStart in indeterminate mode; any value from 1 to 99 means
     * progress.
     */
    public static final int INDETERMINATE_PROGRESS = 50;
    public static final int MAX_PROGRESS = 100;

    private static final int MORPH_DURATION = 300;
    private static final int ROTATION_STEP_DEGREES = 6;
    private static final int ERROR_COLOR = Color.parseColor("#E53935");

    private enum State { IDLE, PROGRESS, COMPLETE, ERROR }

    private final GradientDrawable mBackground = new GradientDrawable();
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcBounds = new RectF();

    private State mState = State.IDLE;
    private int mProgress;
    private boolean mIndeterminateProgressMode;
    private int mFilledColor = Color.GRAY;
    private CharSequence mIdleText;
    /**
     * 0 is the full button, 1 the circle; only morph changes it.
     */
    private float mMorphFraction;
    private boolean mMorphingInProgress;
    private int mRotation;
    private StateManager mStateManager;

    public CircularProgressButton(Context context) {
        this(context, null);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mIdleText = getText();
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mBackground.setColor(mFilledColor);
        // The view's own background is removed; mBackground is drawn in onDraw instead.
        setBackground(null);
        mStateManager = new StateManager(this);
    }

    public boolean getIndeterminateProgressMode() {
        return mIndeterminateProgressMode;
    }

    public void setIndeterminateProgressMode(boolean indeterminateProgressMode) {
        mIndeterminateProgressMode = indeterminateProgressMode;
    }

    /**
     * Fills the button (and the progress circle's arc) with the given colour.
     */
    public void setFilledStyle(int color) {
        mFilledColor = color;
        applyStateColor();
    }

    /**
     * The text the button shows when idle, and after the action ends.
     */
    public void setIdleText(CharSequence idleText) {
        mIdleText = idleText;
        if (mState != State.PROGRESS) {
            setText(idleText);
        }
    }

    public void setProgressStart() {
        setProgress(mIndeterminateProgressMode ? INDETERMINATE_PROGRESS : 1);
    }

    public void setProgressSuccess() {
        setProgress(MAX_PROGRESS);
    }

    public void setProgressError() {
        setProgress(ERROR_STATE_PROGRESS);
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * While a morph runs only the value is kept; the morph's end applies the latest one.
     */
    public void setProgress(int progress) {
        mProgress = progress;
        if (mMorphingInProgress) {
            return;
        }
        mStateManager.saveProgress(this);
        State target;
        // E.g. 150 and 100 are complete, 42 is progress, -1 is error, and 0 or any negative other
        // than -1 is idle.
        if (progress >= MAX_PROGRESS) {
            target = State.COMPLETE;
        } else if (progress > IDLE_STATE_PROGRESS) {
            target = State.PROGRESS;
        } else if (progress == ERROR_STATE_PROGRESS) {
            target = State.ERROR;
        } else {
            target = State.IDLE;
        }
        // Same state, e.g. 30 then 60, only redraws, which moves a determinate arc.
        if (target == mState) {
            invalidate();
            return;
        }
        boolean wasProgress = mState == State.PROGRESS;
        // Text set while idle is saved before leaving idle and shown again when the action ends.
        if (mState == State.IDLE) {
            mIdleText = getText();
        }
        mState = target;
        applyStateColor();
        if (target == State.PROGRESS) {
            setText("");
            morph(1f);
        } else {
            setText(mIdleText);
            // Only leaving progress morphs back; complete to error, or idle to complete, just
            // swaps colour and text.
            if (wasProgress) {
                morph(0f);
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The super constructor may get here before this class's fields are set.
        if (mArcPaint != null) {
            applyStateColor();
        }
    }

    /**
     * A press while the action runs is ignored.
     */
    @Override
    public boolean performClick() {
        if (mState == State.PROGRESS) {
            return false;
        }
        return super.performClick();
    }

    private void applyStateColor() {
        int color = mState == State.ERROR ? ERROR_COLOR : mFilledColor;
        mBackground.setColor(color);
        // A disabled button is drawn at half opacity; the arc keeps the fill colour even in error.
        mBackground.setAlpha(isEnabled() ? 255 : 128);
        mArcPaint.setColor(mFilledColor);
        invalidate();
    }

    private void morph(final float toFraction) {
        // Before layout there is nothing to animate, so the fraction jumps to its target and no
        // morph is marked running.
        if (getWidth() == 0) {
            mMorphFraction = toFraction;
            invalidate();
            return;
        }
        mMorphingInProgress = true;
        mStateManager = new StateManager(this);
        ValueAnimator animator = ValueAnimator.ofFloat(mMorphFraction, toFraction);
        animator.setDuration(MORPH_DURATION);
        animator.addUpdateListener(animation -> {
            mMorphFraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        final OnAnimationEndListener endListener = () -> {
            mMorphingInProgress = false;
            mStateManager.checkState(CircularProgressButton.this);
        };
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Set to the exact target also when the animation ends early, e.g. when it is
                // cancelled.
                mMorphFraction = toFraction;
                endListener.onAnimationEnd();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The filled shape shrinks from the full button to a centred circle as the morph goes on.
        float shapeWidth = width - (width - height) * mMorphFraction;
        float left = (width - shapeWidth) / 2f;
        // The radius never drops below 0.3 of half the height, so the idle button keeps rounded
        // corners: 9 for height 60.
        mBackground.setCornerRadius(height / 2f * Math.max(mMorphFraction, 0.3f));
        mBackground.setBounds((int) left, 0, (int) (left + shapeWidth), height);
        // Once fully round in progress the disc is left out and only the arc shows.
        if (mMorphFraction < 1f || mState != State.PROGRESS) {
            mBackground.draw(canvas);
        }
        super.onDraw(canvas);
        if (mState == State.PROGRESS && mMorphFraction >= 1f) {
            // Inset by twice the stroke width, so the round-capped arc stays inside the circle.
            float inset = mArcPaint.getStrokeWidth() * 2;
            mArcBounds.set(left + inset, inset, left + shapeWidth - inset, height - inset);
            if (mIndeterminateProgressMode) {
                // Indeterminate mode turns a 270-degree arc 6 degrees per frame, a full turn every
                // 60 frames, and asks for the next frame itself.
                mRotation = (mRotation + ROTATION_STEP_DEGREES) % 360;
                canvas.drawArc(mArcBounds, mRotation, 270, false, mArcPaint);
                postInvalidateOnAnimation();
            } else {
                // The determinate arc starts at the top and sweeps clockwise, e.g. 25 gives 90
                // degrees.
                canvas.drawArc(mArcBounds, -90, 360f * mProgress / MAX_PROGRESS, false, mArcPaint);
            }
        }
    }
}

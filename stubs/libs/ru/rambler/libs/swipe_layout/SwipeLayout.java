// Stand-in for Rambler's SwipeLayout library, which no registry here serves: written from this
// app's callers (the Blueberry chat, comment, feed, cart and wish-list rows: reset,
// setSwipeEnabled, setLeftSwipeEnabled, setRightSwipeEnabled).
// A row swiped aside to show its actions. Children are told apart by android:layout_gravity:
// a child with left/start gravity is the left action view, right/end the right action view, and
// the child without horizontal gravity is the row itself. The actions wait beside the row, outside
// the layout's bounds, and slide in with it.
package ru.rambler.libs.swipe_layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Unlike Rambler's SwipeLayout, which takes a child's side from its own app:gravity attribute and
 * honours clamp, sticky and bring_to_clamp, this stub goes by android:layout_gravity, reads none
 * of the library's XML attributes, and has no OnSwipeListener to report swipes to.
 */
public class SwipeLayout extends FrameLayout {

    private static final long SETTLE_MS = 150;

    private boolean swipeEnabled = true;
    private boolean leftSwipeEnabled = true;
    private boolean rightSwipeEnabled = true;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float downOffset;
    private boolean dragging;
    private float offset;
    private ValueAnimator settler;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
        if (!enabled) {
            reset();
        }
    }

    /** Whether the row may be swiped to the right, showing the left action view. */
    public void setLeftSwipeEnabled(boolean enabled) {
        leftSwipeEnabled = enabled;
    }

    /** Whether the row may be swiped to the left, showing the right action view. */
    public void setRightSwipeEnabled(boolean enabled) {
        rightSwipeEnabled = enabled;
    }

    /** Puts the row back in place at once, hiding the actions. */
    public void reset() {
        if (settler != null) {
            settler.cancel();
        }
        setOffset(0);
    }

    /** Moves the row and its actions together by [offset] pixels. */
    private void setOffset(float offset) {
        this.offset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationX(offset);
        }
    }

    private int horizontalGravity(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        if (gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
            return 0;
        }
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    private View getSurface() {
        View surface = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int gravity = horizontalGravity(child);
            if (gravity != Gravity.LEFT && gravity != Gravity.RIGHT) {
                surface = child;
            }
        }
        return surface;
    }

    private View getAction(int side) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (horizontalGravity(child) == side && child.getVisibility() != GONE) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // the left action ends where the row begins, the right one begins where the row ends
        View leftAction = getAction(Gravity.LEFT);
        if (leftAction != null) {
            leftAction.layout(-leftAction.getMeasuredWidth(), leftAction.getTop(), 0, leftAction.getBottom());
        }
        View rightAction = getAction(Gravity.RIGHT);
        if (rightAction != null) {
            rightAction.layout(getWidth(), rightAction.getTop(), getWidth() + rightAction.getMeasuredWidth(), rightAction.getBottom());
        }
    }

    private float minOffset() {
        View right = getAction(Gravity.RIGHT);
        return rightSwipeEnabled && right != null ? -right.getWidth() : 0;
    }

    private float maxOffset() {
        View left = getAction(Gravity.LEFT);
        return leftSwipeEnabled && left != null ? left.getWidth() : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View surface = getSurface();
        if (!swipeEnabled || surface == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downOffset = offset;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    if (settler != null) {
                        settler.cancel();
                    }
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View surface = getSurface();
        if (!swipeEnabled || surface == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downOffset = offset;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    setOffset(Math.max(minOffset(), Math.min(maxOffset(), downOffset + event.getX() - downX)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    settle();
                }
                return true;
        }
        return false;
    }

    /** Opens the side that is more than half shown, else closes. */
    private void settle() {
        // Where the library settles by each action's clamp and sticky widths, this stub only opens
        // a side shown more than halfway: with a 200-pixel right action, an offset of -120 settles
        // at -200, and -80 settles at 0.
        float target = 0;
        if (offset > 0 && offset > maxOffset() / 2) {
            target = maxOffset();
        } else if (offset < 0 && offset < minOffset() / 2) {
            target = minOffset();
        }
        settler = ValueAnimator.ofFloat(offset, target).setDuration(SETTLE_MS);
        settler.addUpdateListener(animation -> setOffset((float) animation.getAnimatedValue()));
        settler.start();
    }
}

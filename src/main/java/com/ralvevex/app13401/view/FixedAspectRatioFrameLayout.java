/*
 * Frame layout that sizes itself to a fixed width:height ratio, 4:3 unless layout attributes or
 * setAspectRatio say otherwise. onMeasure derives the height from the offered width. When that
 * overflows a bounded height, it derives the width from the height instead. It then measures the
 * frame and its children at exactly that size.
 */
package com.ralvevex.app13401.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ralvevex.app13401.R;

public class FixedAspectRatioFrameLayout extends FrameLayout {

    private int mAspectRatioWidth;
    private int mAspectRatioHeight;

    /**
     * Made in code, it has no attributes and takes the default 4:3.
     */
    public FixedAspectRatioFrameLayout(Context context) {
        super(context);
        init(context, null);
    }

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FixedAspectRatioFrameLayout);
        // Attributes missing from the layout fall back to 4 and 3.
        mAspectRatioWidth = a.getInt(R.styleable.FixedAspectRatioFrameLayout_aspectRatioWidth, 4);
        mAspectRatioHeight = a.getInt(R.styleable.FixedAspectRatioFrameLayout_aspectRatioHeight, 3);

        // Returns the TypedArray for reuse, so it must not be read after this.
        a.recycle();
    }

    /**
     * Both values become divisors in onMeasure: the width on every pass and the height only when
     * the height bound wins, so a zero there throws ArithmeticException.
     */
    public void setAspectRatio(int width, int height) {
        mAspectRatioWidth = width;
        mAspectRatioHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int originalWidth = MeasureSpec.getSize(widthMeasureSpec);
        int originalHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Integer arithmetic: 400 wide gives 300 at 4:3 and 225 at 16:9.
        int calculatedHeight = originalWidth * mAspectRatioHeight / mAspectRatioWidth;

        int finalWidth, finalHeight;
        // If that height does not fit a bounded height, height is fixed and width shrinks; 400 x 200
        // at 4:3 gives 266 x 200 after integer division. An unspecified height (a scrolling parent)
        // bounds nothing.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && calculatedHeight > originalHeight) {
            finalWidth = originalHeight * mAspectRatioWidth / mAspectRatioHeight;
            finalHeight = originalHeight;
        } else {
            finalWidth = originalWidth;
            finalHeight = calculatedHeight;
        }
        // EXACTLY makes FrameLayout take these sizes as its own and lay out its children inside
        // them.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY)
        );
    }
}

/*
 * Draws a MagicIndicator page indicator: one drawable, a page's share of the view's width wide and
 * the view's full height, moves to the current page and slides between pages as the pager scrolls.
 * The pager callbacks and the setters store the page index and scroll fraction, then call syncUi,
 * which turns them into drawable bounds and asks for a redraw. onDraw only paints the drawable
 * where syncUi put it.
 */
package com.ralvevex.app13401.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * Page indicator that slides one drawable, a thumb a page wide (the width divided by the page
 * count), along its width as the pages scroll.
 */
public class DrawablePagerNavigator extends View implements IPagerNavigator {

    private final Drawable mThumb;
    private int mItemsCount;
    private int mPosition;
    private float mPositionOffset;

    public DrawablePagerNavigator(Context context, Drawable thumb) {
        super(context);
        mThumb = thumb;
    }

    public int getItemsCount() {
        return mItemsCount;
    }

    public void setItemsCount(int itemsCount) {
        mItemsCount = itemsCount;
        syncUi();
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
        mPositionOffset = 0f;
        syncUi();
    }

    /**
     * Puts the thumb where the current page is; it needs the view's measured size.
     */
    public void syncUi() {
        // With no pages, or before layout, the thumb gets empty bounds and draws nothing;
        // onSizeChanged calls back here once the width is known.
        if (mItemsCount <= 0 || getWidth() == 0) {
            mThumb.setBounds(0, 0, 0, 0);
        } else {
            float thumbWidth = (float) getWidth() / mItemsCount;
            // For width 300 and 3 pages the thumb is 100 wide; at page 1 scrolled half way, page
            // is 1.5, so it spans 150 to 250, or 50 to 150 right to left, where 3 - 1 - 1.5 = 0.5.
            float page = getLayoutDirection() == LAYOUT_DIRECTION_RTL
                    ? mItemsCount - 1 - (mPosition + mPositionOffset)
                    : mPosition + mPositionOffset;
            int left = Math.round(page * thumbWidth);
            mThumb.setBounds(left, 0, Math.round(left + thumbWidth), getHeight());
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        syncUi();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mThumb.draw(canvas);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mPositionOffset = positionOffset;
        syncUi();
    }

    @Override
    public void onPageSelected(int position) {
        setPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
        syncUi();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }
}

/*
 * A row of filled circles that draws one dot per item of an attached ViewPager or RecyclerView and
 * highlights the dot at previousSelectedPosition. attachToViewPager registers the view as a
 * page-change listener, so ViewPager updates arrive on their own. RecyclerView attachment
 * registers nothing, so the caller must report each new position through
 * onScrolledRecyclerStateChanged. Selection is kept in several fields, mirrored with
 * getRTLPosition when RTL support applies. The measured width is based on dotCount, while onDraw
 * draws one dot for every item.
 */
package com.ralvevex.app13401.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.dp2px

class IndefinitePagerIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        View(context, attrs, defStyle), ViewPager.OnPageChangeListener {

    companion object {
        private const val DEFAULT_DOT_COUNT = 4
        private const val DEFAULT_FADING_DOT_COUNT = 1
        private const val DEFAULT_DOT_RADIUS_DP = 3
        private const val DEFAULT_DOT_SEPARATION_DISTANCE_DP = 7
    }

    private var dotCount = DEFAULT_DOT_COUNT
    private var fadingDotCount = DEFAULT_FADING_DOT_COUNT
    private var selectedItemPosition = 0
    private var previousSelectedPosition = 0
    private var intermediateSelectedItemPosition = 0
    private var offsetPercent = 0f
    /**
     * These dp defaults are converted to pixels once, at construction; the styled attributes below
     * may replace them.
     */
    private var dotRadiusPx = dp2px(resources, DEFAULT_DOT_RADIUS_DP)
    private var dotSeparationDistancePx = dp2px(resources, DEFAULT_DOT_SEPARATION_DISTANCE_DP)
    /**
     * Without attributes RTL mirroring is on; when attributes exist, the attribute read below
     * defaults to false.
     */
    private var supportRtl = true
    @ColorInt
    private var dotColor = ContextCompat.getColor(context, R.color.text_feed_blue_grey)
    @ColorInt
    private var selectedDotColor = ContextCompat.getColor(context, R.color.pager_selected_indicator_default)
    private val selectedPaint = Paint()
    private val unselectedPaint = Paint()
    private var viewPager: ViewPager? = null
    private var recyclerView: RecyclerView? = null

    init {
        if (attrs != null) {
            val typedValue = context.theme.obtainStyledAttributes(attrs, R.styleable.IndefinitePagerIndicator, 0, 0)
            dotCount = typedValue.getInteger(1, DEFAULT_DOT_COUNT)
            fadingDotCount = typedValue.getInt(4, DEFAULT_FADING_DOT_COUNT)
            dotRadiusPx = typedValue.getDimensionPixelSize(2, dotRadiusPx)
            dotColor = typedValue.getColor(0, dotColor)
            selectedDotColor = typedValue.getColor(5, selectedDotColor)
            dotSeparationDistancePx = typedValue.getDimensionPixelSize(3, dotSeparationDistancePx)
            supportRtl = typedValue.getBoolean(7, false)
        }
        selectedPaint.style = Paint.Style.FILL
        selectedPaint.color = selectedDotColor
        unselectedPaint.style = Paint.Style.FILL
        unselectedPaint.color = dotColor
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The first center sits one radius in, so the leftmost dot touches x = 0.
        var startX = dotRadiusPx.toFloat()
        val totalItemCount = getPagerItemCount()
        for (i in 0 until totalItemCount) {
            // The highlight follows the raw position last passed to
            // onScrolledRecyclerStateChanged or onPageSelected, not selectedItemPosition.
            if (i == previousSelectedPosition) {
                canvas.drawCircle(startX, getDotYCoordinate().toFloat(), dotRadiusPx.toFloat(), selectedPaint)
            } else {
                canvas.drawCircle(startX, getDotYCoordinate().toFloat(), dotRadiusPx.toFloat(), unselectedPaint)
            }
            // Centers are one diameter plus one gap apart. With the 3 dp radius and 7 dp gap, they
            // fall at 3, 16 and 29 dp.
            startX += (dotSeparationDistancePx + dotRadiusPx * 2).toFloat()
        }
    }

    fun resetState() {
        selectedItemPosition = 0
        intermediateSelectedItemPosition = selectedItemPosition
        previousSelectedPosition = 0
        invalidate()
    }

    /**
     * Both measure specs are ignored: the height is one dot diameter and the width is computed
     * from dotCount.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val calculatedWidth = getCalculatedWidth()
        setMeasuredDimension(calculatedWidth, dotRadiusPx * 2)
    }

    private fun getDotYCoordinate() = dotRadiusPx

    /**
     * With the defaults of 4 dots, a 3 dp radius and a 7 dp gap: 4·2·3 + 3·7 = 45 dp.
     */
    private fun getCalculatedWidth() = dotCount * 2 * dotRadiusPx + (dotCount - 1) * dotSeparationDistancePx

    /**
     * This detaches from any ViewPager listener and adds no RecyclerView listener; updates come
     * only through onScrolledRecyclerStateChanged.
     */
    fun attachToRecyclerView(recyclerView: RecyclerView?) {
        viewPager?.removeOnPageChangeListener(this)
        this.viewPager = null
        this.recyclerView = recyclerView
    }

    fun attachToViewPager(viewPager: ViewPager?) {
        this.recyclerView = null
        this.viewPager?.removeOnPageChangeListener(this)
        this.viewPager = viewPager
        this.viewPager?.addOnPageChangeListener(this)
        // Passing null throws NullPointerException, and by then the previous pager has already
        // been detached.
        selectedItemPosition = viewPager?.currentItem ?: throw NullPointerException()
        previousSelectedPosition = selectedItemPosition
    }

    /**
     * A RecyclerView takes precedence over a ViewPager. An attached pager without an adapter
     * throws NullPointerException. With nothing attached the count is 0, so onDraw draws nothing.
     */
    private fun getPagerItemCount(): Int {
        return when {
            recyclerView != null -> {
                recyclerView?.adapter?.itemCount ?: throw NullPointerException()
            }
            viewPager != null -> {
                viewPager?.adapter?.count ?: throw NullPointerException()
            }
            else -> 0
        }
    }

    private fun isRtl(): Boolean {
        return ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL
    }

    /**
     * This mirrors an index, for example with 5 items 0 becomes 4 and 4 becomes 0.
     */
    private fun getRTLPosition(position: Int) = getPagerItemCount() - position - 1

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * The offset's sign depends on direction: it is kept as-is in RTL and negated otherwise.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (supportRtl && isRtl()) {
            intermediateSelectedItemPosition = getRTLPosition(position)
            offsetPercent = positionOffset * 1
        } else {
            intermediateSelectedItemPosition = position
            offsetPercent = positionOffset * -1
        }
        invalidate()
    }

    /**
     * previousSelectedPosition keeps the raw position, while selectedItemPosition gets the
     * RTL-mirrored one.
     */
    override fun onPageSelected(position: Int) {
        intermediateSelectedItemPosition = selectedItemPosition
        previousSelectedPosition = position
        selectedItemPosition = if (supportRtl && isRtl()) {
            getRTLPosition(position)
        } else {
            position
        }
        invalidate()
    }

    /**
     * RecyclerView counterpart of onPageSelected, called with the newly selected adapter position.
     * Selection fields change only when the position differs from the last one, but every call
     * redraws.
     */
    fun onScrolledRecyclerStateChanged(position: Int) {
        val setSelectedPosition = { selectedPosition: Int ->
            intermediateSelectedItemPosition = if (supportRtl && isRtl()) {
                getRTLPosition(selectedPosition)
            } else {
                selectedPosition
            }
        }

        val getPositionFromChild = { child: View? ->
            val tempPosition = recyclerView?.findContainingViewHolder(child!!)?.adapterPosition ?: throw NullPointerException()
            intermediateSelectedItemPosition = if (isRtl()) getRTLPosition(tempPosition) else tempPosition
        }

        // The cast throws when no RecyclerView is attached or its layout manager is not a
        // LinearLayoutManager.
        val layoutManager = recyclerView?.layoutManager as LinearLayoutManager

        setSelectedPosition(position)

        if (previousSelectedPosition != position) {
            selectedItemPosition = intermediateSelectedItemPosition
            previousSelectedPosition = position
        }

        invalidate()
    }
}

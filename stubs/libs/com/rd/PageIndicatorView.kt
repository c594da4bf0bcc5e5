// Stand-in for the PageIndicatorView library, which no registry here serves: written from this
// app's caller (SubstanceItemSinglePageViewHolder: count and selection). A row of dots, one a
// page, the selected one filled in the strong colour.
package com.rd

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Ignores its XML attributes and draws fixed 3 dp dots, 8 dp apart, in fixed colours with no
 * selection animation, where the library reads its piv_ attributes and animates a change of
 * selection.
 */
class PageIndicatorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val radius = 3 * density
    private val spacing = 8 * density
    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#33B5E5") }
    private val unselectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#33AAAAAA") }

    var count: Int = 0
        set(value) {
            field = maxOf(0, value)
            if (selection >= field) selection = maxOf(0, field - 1)
            requestLayout()
            invalidate()
        }

    var selection: Int = 0
        set(value) {
            field = if (count == 0) 0 else value.coerceIn(0, count - 1)
            invalidate()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = if (count == 0) 0f else count * 2 * radius + (count - 1) * spacing
        setMeasuredDimension(
            resolveSize((width + paddingLeft + paddingRight).toInt(), widthMeasureSpec),
            resolveSize((2 * radius + paddingTop + paddingBottom).toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val totalWidth = if (count == 0) 0f else count * 2 * radius + (count - 1) * spacing
        var x = (width - totalWidth) / 2 + radius
        val y = height / 2f
        for (i in 0 until count) {
            canvas.drawCircle(x, y, radius, if (i == selection) selectedPaint else unselectedPaint)
            x += 2 * radius + spacing
        }
    }
}

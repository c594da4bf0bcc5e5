package com.ralvevex.app13401.view

import android.view.View.MeasureSpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FixedAspectRatioFrameLayoutTest {

    private fun spec(size: Int, mode: Int) = MeasureSpec.makeMeasureSpec(size, mode)

    /** Made in code it takes 4:3; in a scrolling parent (height unspecified) it keeps the full width; a new ratio
     *  asks for a new layout. */
    @Test
    fun measuresItsRatioBox() {
        val layout = FixedAspectRatioFrameLayout(RuntimeEnvironment.getApplication())
        layout.measure(spec(400, MeasureSpec.EXACTLY), spec(0, MeasureSpec.UNSPECIFIED))
        assertEquals(400 to 300, layout.measuredWidth to layout.measuredHeight)

        layout.measure(spec(400, MeasureSpec.EXACTLY), spec(200, MeasureSpec.AT_MOST))
        assertEquals(266 to 200, layout.measuredWidth to layout.measuredHeight)

        layout.layout(0, 0, 266, 200)
        layout.setAspectRatio(16, 9)
        assertTrue(layout.isLayoutRequested)
    }
}

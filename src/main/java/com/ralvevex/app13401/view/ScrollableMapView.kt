/*
 * Map view that stops its scrolling ancestors from taking over a touch gesture that starts on it.
 */
package com.ralvevex.app13401.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.google.android.gms.maps.MapView

/**
 * MapView for a scrolling screen: while a finger is on the map, the scrolling parents leave the
 * gesture to the map, so a drag pans the map instead of scrolling the screen.
 */
class ScrollableMapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : MapView(context, attrs) {

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            // The request passes up through every ancestor and lasts until it is lifted on finger
            // up or cancel, after which the screen may scroll again.
            MotionEvent.ACTION_DOWN -> parent?.requestDisallowInterceptTouchEvent(true)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> parent?.requestDisallowInterceptTouchEvent(false)
        }
        return super.dispatchTouchEvent(event)
    }
}

/*
 * An image button that keeps a checked flag, exposes it through Checkable and adds state_checked
 * to its drawable state so that state-list drawables can react. setChecked and toggle both update
 * the flag, refresh the drawable state and send an accessibility event. The delegate set in init
 * reads isChecked at event time, so accessibility services see the current state.
 */
package com.ralvevex.app13401.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.Checkable

import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

import com.ralvevex.app13401.R

class CheckableImageButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.imageButtonStyle) : AppCompatImageButton(context, attrs, defStyleAttr), Checkable {

    private var mChecked: Boolean = false

    init {
        ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityEvent(host: View, event: AccessibilityEvent) {
                super.onInitializeAccessibilityEvent(host, event)
                event.isChecked = isChecked
            }

            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.isCheckable = true
                info.isChecked = isChecked
            }
        })
    }

    override fun setChecked(checked: Boolean) {
        // The guard skips the refresh and the event when the state is unchanged, e.g. calling
        // setChecked(true) twice notifies only once.
        if (mChecked != checked) {
            mChecked = checked
            refreshDrawableState()
            sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)
        }
    }

    override fun isChecked() = mChecked

    override fun toggle() {
        // Assigning isChecked calls setChecked, so toggle goes through the same guard and
        // notifications.
        isChecked = !mChecked
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        if (isChecked) {
            // mergeDrawableStates writes into free slots at the end of the array, so one extra
            // slot is reserved first: with extraSpace 0, one slot is requested for state_checked.
            val drawableState = super.onCreateDrawableState(extraSpace + DRAWABLE_STATE_CHECKED.size)
            View.mergeDrawableStates(drawableState, DRAWABLE_STATE_CHECKED)
            return drawableState
        } else {
            return super.onCreateDrawableState(extraSpace)
        }
    }

    companion object {
        private val DRAWABLE_STATE_CHECKED = intArrayOf(android.R.attr.state_checked)
    }
}

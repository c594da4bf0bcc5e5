/*
 * Listens for global layout passes on the activity's decor view and pads the content view by
 * however much of the screen lies below the visible frame. Listening starts in the constructor;
 * disable removes the listener and enable adds it again. Below KitKat no listener is ever
 * attached, so nothing changes. hideKeyboard works on its own and closes the keyboard for the
 * currently focused view.
 */
package com.ralvevex.app13401.util

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

/**
 * Keeps the content view above the soft keyboard by setting its bottom padding
 * to the height hidden below the visible window frame.
 */
class AdjustKeyboardUtil(act: Activity, private val contentView: View) {
    private val decorView: View = act.window.decorView
    /**
     * Example: with a screen 1920 px tall and the visible frame ending at 1200, diff is 720 and
     * the bottom padding becomes 720. When the keyboard closes, the bottom is 1920, diff is 0 and
     * the padding is cleared. Left, top and right padding are always set to 0.
     */
    private val onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val r = Rect()
        decorView.getWindowVisibleDisplayFrame(r)
        val height = decorView.context.resources.displayMetrics.heightPixels
        val diff = height - r.bottom

        if (diff != 0) {
            // This runs on every layout pass, so padding is written only when the value actually
            // differs.
            if (contentView.paddingBottom != diff) {
                contentView.setPadding(0, 0, 0, diff)
            }
        } else {
            if (contentView.paddingBottom != 0) {
                contentView.setPadding(0, 0, 0, 0)
            }
        }
    }

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
        }
    }

    fun enable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
        }
    }

    fun disable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener)
        }
    }

    companion object {
        /**
         * Does nothing for a null activity or when no view has focus.
         */
        fun hideKeyboard(act: Activity?) {
            act?.apply {
                if (act.currentFocus != null) {
                    val imm = act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(act.currentFocus!!.windowToken, 0)
                }
            }
        }
    }
}

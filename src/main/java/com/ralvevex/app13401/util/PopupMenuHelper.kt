/*
 * Shows two kinds of menus tied to an anchor view: a standard PopupMenu inflated from a menu
 * resource, and a PopupWindow that wraps a custom content view. In both, each Triple carries an
 * item or view id and a visibility flag. For the window, the Triple's optional callback runs on
 * click before the window closes.
 */
package com.ralvevex.app13401.util

import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.PopupWindow
import androidx.annotation.MenuRes
import androidx.core.content.ContextCompat
import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.extension.android.visibleIf

/**
 * JvmOverloads gives Java callers a version without menuItemsVisibility, which then shows every
 * item as the resource declares it.
 */
@JvmOverloads
fun showPopup(
    @MenuRes menuRes: Int,
    anchorView: View,
    listener: PopupMenu.OnMenuItemClickListener,
    menuItemsVisibility: List<Triple<Int, Boolean, (() -> Unit)?>>? = null
) {
    val popup = PopupMenu(anchorView.context, anchorView).apply {
        inflate(menuRes)
        // Visibility is applied after inflate because findItem can only see items already in the
        // menu.
        menuItemsVisibility?.forEach {
            menu.findItem(it.first).isVisible = it.second
        }
        setOnMenuItemClickListener(listener)
    }
    popup.show()
}

fun showPopupWindow(
    anchorView: View,
    contentView: View,
    menuItemsVisibility: List<Triple<Int, Boolean, (() -> Unit)?>>? = null
) {
    val popupWindow = PopupWindow(
        contentView,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    ).apply {
        isOutsideTouchable = true
        setBackgroundDrawable(ContextCompat.getDrawable(contentView.context, R.drawable.background_feed_menu_violet))
        // PopupWindow elevation needs API 21, so older devices show the window without a shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            elevation = anchorView.resources.getDimension(R.dimen.violet_menu_elevation)
        }
    }
    // getLocationInWindow fills [x, y] with the anchor's top-left in window coordinates. With
    // NO_GRAVITY that point becomes the popup's top-left, so an anchor at (40, 300) is covered by
    // a popup starting at (40, 300).
    val location = IntArray(2)
    anchorView.getLocationInWindow(location)
    popupWindow.showAtLocation(
        anchorView,
        Gravity.NO_GRAVITY,
        location[0],
        location[1]
    )
    // Views are wired after showing. Each click runs the optional callback and then dismisses the
    // window, so a null callback just closes it.
    menuItemsVisibility?.forEach { (viewId, isViewVisible, listener) ->
        contentView.findViewById<View>(viewId).apply {
            visibleIf(isViewVisible)
            setOnClickListener {
                listener?.invoke()
                popupWindow.dismiss()
            }
        }
    }
}

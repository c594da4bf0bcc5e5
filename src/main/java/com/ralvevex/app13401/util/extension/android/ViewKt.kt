/*
 * Extension helpers for Android views: a write-only background color taken from a resource, a
 * one-shot pre-draw callback, view-finder property delegates, recoloring of GradientDrawable
 * backgrounds, lookup of the hosting Activity, and visibility toggles. colorizeBackgroundShape and
 * colorizeBackgroundGradientView recolor the existing background and need it to already be a
 * GradientDrawable. colorizeGradientView replaces the background instead.
 */
package com.ralvevex.app13401.util.extension.android

import android.app.Activity
import android.content.ContextWrapper
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewTreeObserver

import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.ralvevex.app13401.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13401.model.settings.brandgradient.colors
import com.ralvevex.app13401.util.extension.OptionalViewFinderDelegate
import com.ralvevex.app13401.util.extension.ViewFinderDelegate

import kotlin.properties.ReadOnlyProperty

/**
 * Setter-only property. Reading it is a compile error through ERROR-level deprecation, and it
 * throws if reached anyway. Assigning resolves the color resource against the view's own context.
 */
var View.backgroundColorRes: Int
    @Deprecated("Not supported", ReplaceWith(""), DeprecationLevel.ERROR)
    get() { throw IllegalAccessException("Can't get textColorRes")}
    set(@ColorRes colorId) = setBackgroundColor(ContextCompat.getColor(context, colorId))

/**
 * Runs action once, on the next pre-draw pass, then unregisters itself. Returning true lets that
 * draw go ahead.
 */
inline fun <T: View> T.doOnPreDraw(crossinline action: (view: T) -> Unit) {
    viewTreeObserver.apply { // this: ViewTreeObserver
        addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                action(this@doOnPreDraw)
                // A ViewTreeObserver that is no longer alive throws when used. In that case the
                // listener is removed through the view's current observer.
                if (isAlive) {
                    removeOnPreDrawListener(this)
                } else {
                    viewTreeObserver.removeOnPreDrawListener(this)
                }
                return true
            }
        })
    }
}

/**
 * Unlike optionalView, this has no receiver, so it can be called outside a View scope.
 */
fun <T: View> view(@IdRes id: Int): ReadOnlyProperty<View, T> {
    return ViewFinderDelegate(id)
}

fun <T: View> View.optionalView(@IdRes id: Int): ReadOnlyProperty<View, T?> {
    return OptionalViewFinderDelegate(id)
}

fun View.colorizeBackgroundShape(color: Int) {
    // The cast throws ClassCastException for any other background type. mutate() keeps the change
    // on this view's drawable, so other views sharing the same resource are not recolored.
    val bg = background as GradientDrawable
    bg.mutate()
    bg.setColor(color)
}

fun View.colorizeBackgroundStroke(color: Int) {
    background.colorizeBackgroundDrawableStroke(color)
}

fun View.colorizeGradientView(
        gradient: BrandGradient,
        orientation: GradientDrawable.Orientation) {
    // A fresh drawable is built rather than modifying the current background. The zero-width
    // stroke draws no border.
    val gradientDrawable = GradientDrawable().apply {
        gradientType = GradientDrawable.LINEAR_GRADIENT
        setOrientation(orientation)
        colors = gradient.colors()
        setStroke(0, 0)
    }
    background = gradientDrawable
}

fun View.colorizeBackgroundGradientView(gradient: BrandGradient) {
    val bg = background as GradientDrawable
    bg.mutate()
    bg.colors = gradient.colors()
}

val View.isRtl: Boolean
    inline get() = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL

val View.activity: Activity
    get() {
        // Walks down the ContextWrapper chain until it reaches an Activity. It throws when the
        // chain ends at a non-wrapper context, as it does for the application context.
        var context = context
        while (true) {
            when (context) {
                is Activity -> return context
                is ContextWrapper -> context = context.baseContext
                else -> throw IllegalStateException("View isn't attached to the activity")
            }
        }
    }

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.visible() {
    visibility = View.VISIBLE
}

val View.isVisible: Boolean
    get() = visibility == View.VISIBLE

val View.isInvisible: Boolean
    get() = visibility == View.INVISIBLE

val View.isGone: Boolean
    get() = visibility == View.GONE

/**
 * visibleIf(false) sets GONE by default, and passing View.INVISIBLE keeps the layout space. The
 * matching callback runs after the visibility is set.
 */
inline fun View.visibleIf(
        expression: Boolean,
        otherwise: Int = View.GONE,
        invokeIfTrue: () -> Unit = {},
        invokeIfFalse: () -> Unit = {}
) {
    if (expression) {
        visible()
        invokeIfTrue()
    } else {
        visibility = otherwise
        invokeIfFalse()
    }
}

/*
 * Builds button and card backgrounds in code from a brand colour or a brand gradient. Each helper
 * makes new GradientDrawable shapes through shape(), pairs pressed and normal ones through
 * pressable(), and layers them where an outline or an inset is needed. Nothing is cached, so every
 * call returns new drawables that can be recoloured without touching others.
 */
package com.ralvevex.app13401.util.stylefactory

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils

import com.ralvevex.app13401.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13401.model.settings.brandgradient.colors
import com.ralvevex.app13401.util.dp2px

/** Substance buttons are pills: a radius larger than any button height. */
private const val PILL_RADIUS_DP = 100
/**
 * Corner radius of the rounded, non-pill buttons, and half the radius of the tab card.
 */
private const val ROUNDED_RADIUS_DP = 4
private const val STROKE_WIDTH_DP = 1
/**
 * Thickness of the gradient ring around the white inner pill of the outlined Substance button.
 */
private const val SUBSTANCE_STROKE_WIDTH_DP = 2
/** How much black a pressed filled button gets. */
private const val PRESSED_DARKEN = 0.2f

/**
 * A plain rectangle whose corner radius is given in dp and turned into pixels.
 */
private fun shape(resources: Resources, radiusDp: Int) = GradientDrawable().apply {
    shape = GradientDrawable.RECTANGLE
    cornerRadius = dp2px(resources, radiusDp).toFloat()
}

/**
 * Moves each channel 20% of the way to black, e.g. 0xFF3366CC becomes 0xFF2851A3 (51→40, 102→81,
 * 204→163, fractions dropped).
 */
private fun pressedColor(color: Int) = ColorUtils.blendARGB(color, Color.BLACK, PRESSED_DARKEN)

/**
 * Order matters: the list matches the first state that fits, and the empty state set fits every
 * state, so pressed must be added first.
 */
private fun pressable(pressed: Drawable, normal: Drawable) = StateListDrawable().apply {
    addState(intArrayOf(android.R.attr.state_pressed), pressed)
    addState(intArrayOf(), normal)
}

private fun gradientPill(resources: Resources, gradient: BrandGradient,
                         orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT) =
    shape(resources, PILL_RADIUS_DP).apply {
        setOrientation(orientation)
        colors = gradient.colors()
    }

/**
 * The Substance filled button: a pill in the brand gradient. A shape drawable given as shapeId
 * keeps its outline and takes the gradient; any other drawable is laid over the gradient pill.
 */
@JvmOverloads
fun substanceButtonBg(resources: Resources, gradient: BrandGradient, @DrawableRes shapeId: Int = 0): Drawable {
    if (shapeId == 0) return gradientPill(resources, gradient)
    // mutate keeps the gradient off other users of the same drawable resource.
    val drawable = ResourcesCompat.getDrawable(resources, shapeId, null)!!.mutate()
    if (drawable is GradientDrawable) {
        drawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT
        drawable.colors = gradient.colors()
        return drawable
    }
    // Index order draws the gradient pill first, so the given drawable sits on top of it.
    return LayerDrawable(arrayOf(gradientPill(resources, gradient), drawable))
}

@JvmName("substanceButtonBgOf")
fun Resources.substanceButtonBg(gradient: BrandGradient): Drawable = substanceButtonBg(this, gradient)

/**
 * The Substance outlined button: a white pill inside a gradient pill, the gradient showing as the
 * outline.
 */
fun substanceButtonStrokeBg(resources: Resources, gradient: BrandGradient): Drawable {
    // Layer 1, the white pill, is inset by this on every side, so a 2dp gradient ring shows around
    // it.
    val inset = dp2px(resources, SUBSTANCE_STROKE_WIDTH_DP)
    val inner = shape(resources, PILL_RADIUS_DP).apply { setColor(Color.WHITE) }
    return LayerDrawable(arrayOf(gradientPill(resources, gradient), inner)).apply {
        setLayerInset(1, inset, inset, inset, inset)
    }
}

/** The Substance profile tab card: the brand gradient in the given direction, rounded corners. */
fun substanceTabViewBg(resources: Resources, gradient: BrandGradient,
                       orientation: GradientDrawable.Orientation): Drawable =
    shape(resources, ROUNDED_RADIUS_DP * 2).apply {
        setOrientation(orientation)
        colors = gradient.colors()
    }

/**
 * The Blueberry outlined button: a brand-coloured outline on a clear background, filled with the
 * colour while pressed (the text turns white then: borderedButtonTextColor). The outline's shape
 * has no fill colour, so a colour filter on it (colorizeButtons, a selected button) fills it.
 */
fun blueberryBorderedButtonBg(resources: Resources, color: Int): Drawable {
    val stroke = dp2px(resources, STROKE_WIDTH_DP)
    val normal = shape(resources, ROUNDED_RADIUS_DP).apply {
        setStroke(stroke, color)
    }
    val pressed = shape(resources, ROUNDED_RADIUS_DP).apply {
        // The pressed shape keeps the same stroke, so only the fill changes when it is pressed.
        setColor(color)
        setStroke(stroke, color)
    }
    return pressable(pressed, normal)
}

/** Text colours of an outlined button: the colour itself, white while pressed. */
fun borderedButtonTextColor(color: Int): ColorStateList = ColorStateList(
    arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf()),
    intArrayOf(Color.WHITE, color))

/**
 * Same JVM signature as the function above, hence the other name.
 */
@JvmName("borderedButtonTextColorOf")
fun Int.borderedButtonTextColor(): ColorStateList = borderedButtonTextColor(this)

/** A filled button with rounded corners, darker while pressed. */
fun filledRoundedButtonBg(resources: Resources, color: Int): Drawable = pressable(
    shape(resources, ROUNDED_RADIUS_DP).apply { setColor(pressedColor(color)) },
    shape(resources, ROUNDED_RADIUS_DP).apply { setColor(color) })

/** The Violet filled button: a pill in the colour, darker while pressed. */
fun violetDreamsButton(resources: Resources, color: Int): Drawable = pressable(
    shape(resources, PILL_RADIUS_DP).apply { setColor(pressedColor(color)) },
    shape(resources, PILL_RADIUS_DP).apply { setColor(color) })

/** Gives the button a rounded background of the fill and stroke colours, and the text colour. */
fun colorizeButtonComponentsBg(button: TextView, fillColor: Int, strokeColor: Int, textColor: Int) {
    val resources = button.resources
    // Each call sets a new single-state shape, so the button has no pressed look afterwards.
    button.background = shape(resources, ROUNDED_RADIUS_DP).apply {
        setColor(fillColor)
        setStroke(dp2px(resources, STROKE_WIDTH_DP), strokeColor)
    }
    button.setTextColor(textColor)
}

/**
 * Renamed for the same signature clash as the other Of functions.
 */
@JvmName("colorizeButtonComponentsBgOf")
fun TextView.colorizeButtonComponentsBg(fillColor: Int, strokeColor: Int, textColor: Int) =
    colorizeButtonComponentsBg(this, fillColor, strokeColor, textColor)

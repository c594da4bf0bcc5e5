/*
 * Sets out how option picker items are styled for each picker state. Subclasses style text options
 * and color swatches, and should call setWhiteColorIfNeed first so a white swatch gets its own
 * drawables. Any other color falls back to setupOptionColor, which fills one layer of a layered
 * drawable with the option's color and sets clickability from the state.
 */
package com.ralvevex.app13401.util.optionpicker

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.shop.productdetails.option.PickerValueState
import com.ralvevex.app13401.util.parseColor

abstract class BaseSetupOptionsPerformer {

    companion object {
        /**
         * Used as Drawable.alpha after toInt(), which gives 20 on the 0–255 scale, roughly 8%
         * opacity, for disabled swatches.
         */
        const val ALPHA = 20f
        /**
         * Width in pixels as passed to GradientDrawable.setStroke.
         */
        protected const val STROKE_WIDTH = 2
        /**
         * Matched with == against the option's color string, so only this exact lowercase form
         * takes the white-swatch path.
         */
        const val WHITE_COLOR = "#ffffff"
    }

    abstract fun setupTextValueState(textView: TextView, pickerValueState: PickerValueState,
                                     brandColor: Int, rootView: View? = null)

    abstract fun setupColorValueState(pickerValueState: PickerValueState, imageView: ImageView,
                                      color: String, brandColor: Int = 0, rootView: View? = null)

    /**
     * The drawable must be a LayerDrawable with a GradientDrawable under R.id.selected_background,
     * or one of the casts throws. That layer is changed in place: its fill becomes the parsed
     * color and it gets a 2 px black outline.
     */
    protected fun setupOptionColor(imageView: ImageView, color: String, drawable: Drawable,
                                   isClickable: Boolean) {
        ((drawable as LayerDrawable).findDrawableByLayerId(R.id.selected_background) as GradientDrawable).apply {
            setColor(color.parseColor())
            setStroke(STROKE_WIDTH, Color.BLACK)
        }
        imageView.setImageDrawable(drawable)
        imageView.isClickable = isClickable
    }

    protected fun setupWhiteColor(imageView: ImageView, drawable: Drawable, isClickable: Boolean) {
        imageView.setImageDrawable(drawable)
        imageView.isClickable = isClickable
    }

    /**
     * Returns true when the color is white and the image view is already styled, which tells the
     * caller to stop. Returns false without touching the view.
     */
    abstract fun setWhiteColorIfNeed(imageView: ImageView,
                                     selectedWhiteCircularDrawable: Drawable,
                                     normalWhiteCircularDrawable: Drawable,
                                     disableWhiteCircularDrawable: Drawable,
                                     pickerValueState: PickerValueState, color: String,
                                     brandColor: Int = Color.TRANSPARENT,
                                     rootView: View? = null): Boolean
}

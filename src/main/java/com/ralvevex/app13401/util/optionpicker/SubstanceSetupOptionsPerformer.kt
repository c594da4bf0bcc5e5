/*
 * Styles option picker items by coloring the stroke of an enclosing rootView instead of the item's
 * own background. Text options change only rootView's stroke, clickability and, when disabled, the
 * text color. Color swatches reuse the shared white and layered drawables, with selection shown
 * through the stroke. Every stroke change is skipped when rootView is null.
 */
package com.ralvevex.app13401.util.optionpicker

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.shop.productdetails.option.PickerValueState
import com.ralvevex.app13401.model.shop.productdetails.option.PickerValueState.DISABLE
import com.ralvevex.app13401.model.shop.productdetails.option.PickerValueState.SELECTED
import com.ralvevex.app13401.model.shop.productdetails.option.PickerValueState.UNSELECTED
import com.ralvevex.app13401.util.getColorDisableWhiteDrawable
import com.ralvevex.app13401.util.getColorNormalDrawable
import com.ralvevex.app13401.util.getColorNormalWhiteDrawable
import com.ralvevex.app13401.util.extension.android.colorizeBackgroundStroke

class SubstanceSetupOptionsPerformer : BaseSetupOptionsPerformer() {

    override fun setupTextValueState(textView: TextView, pickerValueState: PickerValueState,
                                     brandColor: Int, rootView: View?) {
        // SELECTED strokes rootView in brandColor and the other states stroke it in white. Text
        // color is set only for DISABLE and is otherwise left as it is.
        when (pickerValueState) {
            SELECTED -> setupSubstanceTextOption(rootView, textView, brandColor, true)
            DISABLE -> {
                textView.setTextColor(ContextCompat.getColor(textView.context,
                    R.color.text_dimension_item_disable))
                setupSubstanceTextOption(rootView, textView, Color.WHITE, false)
            }
            UNSELECTED -> setupSubstanceTextOption(rootView, textView, Color.WHITE, true)
        }
    }

    private fun setupSubstanceTextOption(rootView: View?, textView: TextView,
                                         color: Int, isClickable: Boolean) {
        // With a null rootView only clickability changes. The textView's own background is never
        // touched.
        rootView?.colorizeBackgroundStroke(color)
        textView.isClickable = isClickable
    }

    override fun setupColorValueState(pickerValueState: PickerValueState, imageView: ImageView,
                                      color: String, brandColor: Int, rootView: View?) {
        val context = imageView.context
        val colorNormalDrawable = getColorNormalDrawable(context)
        val colorWhiteStrokeDrawable = getColorNormalWhiteDrawable(context)
        // The normal white drawable is passed for both selected and unselected, so a white swatch
        // looks the same in both states and selection shows only in rootView's stroke.
        if (setWhiteColorIfNeed(imageView, colorWhiteStrokeDrawable,
                colorWhiteStrokeDrawable, getColorDisableWhiteDrawable(context), pickerValueState,
                color, brandColor, rootView)) return

        when (pickerValueState) {
            SELECTED -> {
                // A selected colored swatch is marked by stroking rootView in brandColor, while
                // the swatch itself uses the normal layered drawable.
                rootView?.colorizeBackgroundStroke(brandColor)
                setupOptionColor(imageView, color, colorNormalDrawable, true)
            }
            DISABLE -> {
                // Alpha 20 of 255 dims the swatch, which is also made unclickable.
                colorNormalDrawable.alpha = ALPHA.toInt()
                setupOptionColor(imageView, color, colorNormalDrawable, false)
            }
            UNSELECTED -> setupOptionColor(imageView, color, colorNormalDrawable, true)
        }
    }

    override fun setWhiteColorIfNeed(imageView: ImageView,
                                     selectedWhiteCircularDrawable: Drawable,
                                     normalWhiteCircularDrawable: Drawable,
                                     disableWhiteCircularDrawable: Drawable,
                                     pickerValueState: PickerValueState, color: String,
                                     brandColor: Int, rootView: View?): Boolean {
        if (color == WHITE_COLOR) {
            when (pickerValueState) {
                // Works like the colored SELECTED branch: the stroke shows the selection while the
                // swatch keeps the normal white drawable.
                SELECTED -> {
                    rootView?.colorizeBackgroundStroke(brandColor)
                    setupWhiteColor(imageView, normalWhiteCircularDrawable, true)
                }
                UNSELECTED -> setupWhiteColor(imageView, normalWhiteCircularDrawable, true)
                DISABLE -> setupWhiteColor(imageView, disableWhiteCircularDrawable, false)
            }
            return true
        }
        return false
    }
}

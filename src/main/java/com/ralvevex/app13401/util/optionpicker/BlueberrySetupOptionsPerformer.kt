/*
 * Styles option picker items by swapping the item's own drawables. Text options get a background
 * drawable colored by state and a matching text color. Color options either use white-specific
 * drawables or a layered drawable filled with the option color. setupColorValueState loads every
 * candidate drawable, lets setWhiteColorIfNeed handle white first, and otherwise maps the state to
 * a drawable, an opacity and clickability. rootView is never read in this class.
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
import com.ralvevex.app13401.util.getColorSelectedColorDrawable
import com.ralvevex.app13401.util.getColorSelectedWhiteDrawable
import com.ralvevex.app13401.util.getNormalDrawable
import com.ralvevex.app13401.util.extension.android.colorizeDrawable

class BlueberrySetupOptionsPerformer : BaseSetupOptionsPerformer() {

    /**
     * SELECTED colors the background with brandColor and uses white text. DISABLE and UNSELECTED
     * both keep a white background and differ only in text color, and only DISABLE makes the view
     * unclickable.
     */
    override fun setupTextValueState(textView: TextView, pickerValueState: PickerValueState,
                                     brandColor: Int, rootView: View?) {
        val context = textView.context
        val textOption = getNormalDrawable(context)
        when (pickerValueState) {
            SELECTED -> setupBlueberryTextOption(textView, textOption, brandColor, Color.WHITE,
                true)
            DISABLE -> setupBlueberryTextOption(textView, textOption, Color.WHITE,
                ContextCompat.getColor(textView.context, R.color.text_dimension_item_disable),
                false)
            UNSELECTED -> setupBlueberryTextOption(textView, textOption, Color.WHITE,
                ContextCompat.getColor(textView.context, R.color.text_blue_grey_2), true)
        }
    }

    /**
     * drawableColor goes through colorizeDrawable before the drawable is set as the background, so
     * the view shows the colorized drawable.
     */
    private fun setupBlueberryTextOption(textView: TextView, drawable: Drawable, drawableColor: Int,
                                         textColor: Int, isClickable: Boolean) {
        drawable.colorizeDrawable(drawableColor)
        textView.background = drawable
        textView.setTextColor(textColor)
        textView.isClickable = isClickable
    }

    override fun setupColorValueState(pickerValueState: PickerValueState, imageView: ImageView,
                                      color: String, brandColor: Int, rootView: View?) {
        val context = imageView.context
        val colorNormalDrawable = getColorNormalDrawable(context)
        val colorNormalWhiteDrawable = getColorNormalWhiteDrawable(context)
        val colorDisableWhiteDrawable = getColorDisableWhiteDrawable(context)
        val colorSelectedWhiteDrawable = getColorSelectedWhiteDrawable(context)
        val colorSelectedColorDrawable = getColorSelectedColorDrawable(context)

        // Called without brandColor and rootView, so the base defaults apply, though this class
        // uses neither. A true result means the white drawables are already set.
        if (setWhiteColorIfNeed(imageView, colorSelectedWhiteDrawable, colorNormalWhiteDrawable,
                colorDisableWhiteDrawable, pickerValueState, color)) return

        when (pickerValueState) {
            // The selected drawable must also contain the selected_background layer that
            // setupOptionColor fills.
            SELECTED -> setupOptionColor(imageView, color, colorSelectedColorDrawable, true)
            DISABLE -> {
                // Alpha 20 of 255 is set before the drawable is filled and shown, so the disabled
                // swatch is drawn nearly transparent.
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
        // Only an exact match with WHITE_COLOR is handled here. Any other spelling, such as
        // uppercase, returns false and goes down the colored path.
        if (color == WHITE_COLOR) {
            when (pickerValueState) {
                SELECTED -> setupWhiteColor(imageView, selectedWhiteCircularDrawable, true)
                UNSELECTED -> setupWhiteColor(imageView, normalWhiteCircularDrawable, true)
                DISABLE -> setupWhiteColor(imageView, disableWhiteCircularDrawable, false)
            }
            return true
        }
        return false
    }
}

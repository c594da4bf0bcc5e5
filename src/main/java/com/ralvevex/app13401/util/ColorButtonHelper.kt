/*
 * Applies one brand colour to several buttons at once. Progress buttons are switched to
 * indeterminate mode and given a filled style in that colour, while plain buttons have their
 * current background drawable tinted.
 */
package com.ralvevex.app13401.util

import android.widget.Button
import com.ralvevex.app13401.util.extension.android.colorizeDrawable
import com.ralvevex.app13401.view.cpb.CircularProgressButton

fun colorizeCircularButtons(brandColor: Int, vararg progressButtons: CircularProgressButton) {
    for (button in progressButtons) {
        button.indeterminateProgressMode = true
        button.setFilledStyle(brandColor)
    }
}

fun colorizeButtons(brandColor: Int, vararg buttons: Button) {
    for (button in buttons) {
        val progressBackground = button.background
        colorizeDrawable(progressBackground, brandColor)
    }
}

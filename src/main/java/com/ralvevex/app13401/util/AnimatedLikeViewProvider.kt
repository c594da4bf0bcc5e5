/*
 * Declares one getter that returns an ImageView for implementers to supply.
 */
package com.ralvevex.app13401.util

import android.widget.ImageView

interface AnimatedLikeViewProvider {

    fun getAnimatedLikeView(): ImageView
}

/*
 * Base for dialog fragments that all take R.style.DialogAnimation as their theme by overriding
 * getTheme.
 */
package com.ralvevex.app13401.view

import com.ralvevex.app13401.R
import com.ralvevex.app13401.base.dialogfragment.BaseDialogFragment

abstract class AnimatedDialogFragment : BaseDialogFragment() {

    override fun getTheme(): Int = R.style.DialogAnimation
}

/*
 * Placeholder variant that colors its button and icon from one solid color. Gradient coloring has
 * no effect, so callers must use the Int overload of setColor.
 */
package com.ralvevex.app13401.view.chatplaceholder

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13401.util.extension.android.colorizeDrawable
import com.ralvevex.app13401.util.stylefactory.filledRoundedButtonBg

class BlueberryChatPlaceholderView : BaseChatPlaceholderView {
    override val layoutRes: Int
        get() = R.layout.layout_blueberry_chat_placeholder

    /**
     * Gradients are ignored, so setColor(gradient) colors only the spinner.
     */
    override fun setButtonColor(gradient: BrandGradient) { }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    /**
     * Gives the button a filled rounded background in this color.
     */
    override fun setButtonColor(color: Int) {
        button.background = filledRoundedButtonBg(resources, color)
        // Tints the icon's existing drawable.
        icon.drawable.colorizeDrawable(color)
    }
}

/*
 * Placeholder variant that styles its start button from a brand gradient. Solid colors affect only
 * the spinner, because the button ignores them.
 */
package com.ralvevex.app13401.view.chatplaceholder

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13401.util.stylefactory.substanceButtonBg

class SubstanceChatPlaceholderView : BaseChatPlaceholderView {
    override val layoutRes: Int
        get() = R.layout.layout_substance_chat_placeholder

    /**
     * Solid colors are ignored, so setColor(color) colors only the spinner.
     */
    override fun setButtonColor(color: Int) {
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    /**
     * Replaces the button background with one built from the whole gradient.
     */
    override fun setButtonColor(gradient: BrandGradient) {
        button.background = substanceButtonBg(resources, gradient)
    }
}

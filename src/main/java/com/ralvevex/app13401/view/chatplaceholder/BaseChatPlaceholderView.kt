/*
 * Scrolling placeholder for the chat screen that inflates a subclass-chosen layout and shows a
 * circular spinner until showSupportContainer reveals the content. Each subclass supplies the
 * layout and its own way of coloring the start button. Callers color it from either one color or a
 * brand gradient.
 */
package com.ralvevex.app13401.view.chatplaceholder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13401.model.settings.brandgradient.colors
import com.ralvevex.app13401.util.extension.android.gone
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.extension.android.visible
import com.github.rahatarmanahmed.cpv.CircularProgressView

import timber.log.Timber

abstract class BaseChatPlaceholderView : ScrollView {
    protected val progressBar by view<CircularProgressView>(R.id.progress_bar)
    protected val contentContainer by view<View>(R.id.container_content)
    protected val icon by view<ImageView>(R.id.placeholder_icon)
    protected val button by view<Button>(R.id.start_chat)
    /**
     * Read in the base constructor before subclass fields are set, so subclasses return a constant
     * from a getter.
     */
    abstract val layoutRes: Int

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        Timber.d("init")
        // Inflates as children of this view, so the looked-up ids below must exist in that layout.
        inflate(context, layoutRes, this)

        // Stretches the content to the viewport height when it is shorter than the screen.
        setFillViewport(true)
    }

    fun setColor(color: Int) {
        progressBar.setColor(color)
        setButtonColor(color)
    }

    fun setColor(gradient: BrandGradient) {
        // The spinner takes only the gradient's first color.
        progressBar.setColor(gradient.colors()[0])
        setButtonColor(gradient)
    }

    abstract fun setButtonColor(color: Int)
    abstract fun setButtonColor(gradient: BrandGradient)

    /**
     * Hides the spinner and shows the content.
     */
    fun showSupportContainer() {
        contentContainer.visible()
        progressBar.gone()
    }
}

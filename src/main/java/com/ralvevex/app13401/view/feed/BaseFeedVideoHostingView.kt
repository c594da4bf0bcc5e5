/*
 * Base for feed items that show a hosted video as a thumbnail with an expandable description.
 * Tapping the whole item opens the first attachment in a fullscreen web view. Binding first runs
 * BaseFeedView.bindModel for the header, social and preview children, then sets the thumbnail,
 * text and tap handler.
 */
package com.ralvevex.app13401.view.feed

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.FullscreenWebViewActivity
import com.ralvevex.app13401.model.feed.FeedModel
import com.ralvevex.app13401.model.serverattachment.url
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.view.ExpandableTextView

abstract class BaseFeedVideoHostingView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : BaseFeedView(context, attrs, defStyleAttr) {

    private val imageView: ImageView by view(R.id.imageView)
    private val text: ExpandableTextView by view(R.id.text)

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        initWebView(model)
    }

    /**
     * Each bind replaces the item's click listener. A reused view therefore opens the attachment
     * captured from its latest model.
     */
    private fun initWebView(model: FeedModel) {
        // An empty or null attachment list yields a null attachment.
        val attachment = model.attachments?.firstOrNull()
        // The placeholder resource is passed alongside a thumbnail that may be null.
        menuController.imageDownloader.downloadArtyGeekImage(imageView, attachment?.thumbnail, R.drawable.image_placeholder)

        text.setText(model.description)

        // A null attachment or a null url makes the tap do nothing.
        setOnClickListener {
            attachment?.takeIf { it.url != null }?.let { FullscreenWebViewActivity.startMe(rootView.context, it) }
        }
    }
}

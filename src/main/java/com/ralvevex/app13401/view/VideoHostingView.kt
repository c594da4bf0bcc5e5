/*
 * Web view that loads a hosting site's embedded player for a video link, turning a watch link into
 * the player's address when its form is recognised.
 */
package com.ralvevex.app13401.view

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ralvevex.app13401.model.file.ServerAttachmentType

/**
 * Plays a video of a hosting site (YouTube, Youku) in that site's embedded player.
 */
class VideoHostingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    @SuppressLint("SetJavaScriptEnabled")
    fun setupWebView(url: String?, type: ServerAttachmentType) {
        // A null link leaves the view as it is: no settings change and nothing loads.
        if (url == null) return
        settings.javaScriptEnabled = true
        // The player may start playing without a tap on the page.
        settings.mediaPlaybackRequiresUserGesture = false
        webChromeClient = WebChromeClient()
        // With a client set, pages the player navigates to load inside this view instead of going
        // to another app.
        webViewClient = WebViewClient()
        loadUrl(embedUrl(url, type))
    }

    companion object {
        /**
         * The embedded player's address for a watch link, e.g. .../watch?v=ID or youtu.be/ID gives
         * www.youtube.com/embed/ID, .../v_show/id_ID.html gives player.youku.com/embed/ID; a link in
         * another form is loaded as it is.
         */
        private fun embedUrl(url: String, type: ServerAttachmentType): String {
            val uri = Uri.parse(url)
            return when (type) {
                ServerAttachmentType.YOUTUBE -> {
                    val id = uri.getQueryParameter("v")
                            ?: uri.lastPathSegment?.takeIf { uri.host?.contains("youtu.be") == true }
                    if (id != null) "https://www.youtube.com/embed/$id" else url
                }
                ServerAttachmentType.YOUKU -> {
                    val id = uri.lastPathSegment?.takeIf { it.startsWith("id_") }
                            ?.removePrefix("id_")?.removeSuffix(".html")
                    if (id != null) "https://player.youku.com/embed/$id" else url
                }
                else -> url
            }
        }
    }
}

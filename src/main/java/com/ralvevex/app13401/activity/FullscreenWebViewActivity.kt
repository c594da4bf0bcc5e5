/*
 * Shows an attachment's URL in a full-screen web view: startMe passes the URL as an extra,
 * onCreate loads it with scripts on, and onDestroy tears the view down.
 */
package com.ralvevex.app13401.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.base.BaseActivity
import com.ralvevex.app13401.model.serverattachment.ServerAttachment
import com.ralvevex.app13401.model.serverattachment.url

/**
 * A hosted video (or any page) of an attachment in a web view over the whole screen; links it
 * follows stay in the view.
 */
class FullscreenWebViewActivity : BaseActivity() {

    companion object {
        private const val URL_EXTRA = "URL_EXTRA"

        fun startMe(context: Context, attachment: ServerAttachment) {
            context.startActivity(Intent(context, FullscreenWebViewActivity::class.java)
                    .putExtra(URL_EXTRA, attachment.url))
        }
    }

    /**
     * Set in onCreate; onDestroy relies on it having been set.
     */
    private lateinit var webView: WebView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fullscreen_web_view)
        webView = findViewById(R.id.webView)
        // Hosted players need scripts to play.
        webView.settings.javaScriptEnabled = true
        // Without a client, the web view hands clicked links to another app; this default client
        // loads them in place.
        webView.webViewClient = WebViewClient()
        // Without the extra, the view stays blank.
        intent.getStringExtra(URL_EXTRA)?.let { webView.loadUrl(it) }
        findViewById<View>(R.id.backButton).setOnClickListener { onBackPressed() }
    }

    override fun onDestroy() {
        // Destroyed before the activity finishes its own teardown, stopping pages and scripts with
        // it.
        webView.destroy()
        super.onDestroy()
    }
}

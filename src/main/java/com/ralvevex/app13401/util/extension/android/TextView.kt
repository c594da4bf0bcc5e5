/*
 * Small view helpers: clickable links in text, colours taken from resources, and a check for an
 * active network connection.
 */
package com.ralvevex.app13401.util.extension.android

import android.content.Context
import android.net.ConnectivityManager
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.View
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** Makes the web links, e-mail addresses and phone numbers in the text clickable. */
fun TextView.makeTextViewWithHyperlink() {
    Linkify.addLinks(this, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS)
    // Without this movement method the link spans are drawn but do not react to taps.
    movementMethod = LinkMovementMethod.getInstance()
}

fun TextView.setTextColorRes(@ColorRes colorId: Int) = setTextColor(ContextCompat.getColor(context, colorId))

fun View.setBackgroundColorRes(@ColorRes colorId: Int) = setBackgroundColor(ContextCompat.getColor(context, colorId))

/** True when a network connection is up. */
@Suppress("DEPRECATION")
fun Context.isNetworkAvailable(): Boolean {
    // A missing service or no active network gives false, as does a known network that is not
    // connected.
    val connectivity = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    return connectivity?.activeNetworkInfo?.isConnected == true
}

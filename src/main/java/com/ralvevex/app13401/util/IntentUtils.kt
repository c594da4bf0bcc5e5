/*
 * Builds implicit intents for sharing, opening links, the store page, e-mail and maps, and lists
 * the apps that can handle an intent. Share calls go through startChooser, which wraps the send
 * intent in the system chooser. The plain functions renamed with an Of suffix give Java callers
 * the same calls as the Context and Fragment extensions.
 */
package com.ralvevex.app13401.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

import androidx.fragment.app.Fragment

import java.io.File

private const val TEXT_TYPE = "text/plain"
private const val IMAGE_TYPE = "image/*"
private const val VIDEO_TYPE = "video/*"

/** A path or uri text as a uri: a text with a scheme is parsed, a bare path is a file. */
private fun String.toShareUri(): Uri = if (contains("://")) Uri.parse(this) else Uri.fromFile(File(this))

private fun Context.startChooser(intent: Intent) {
    // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start it; the null title
    // leaves the chooser's default heading.
    startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

fun Context.startShareTextIntent(text: String) {
    startChooser(Intent(Intent.ACTION_SEND).setType(TEXT_TYPE).putExtra(Intent.EXTRA_TEXT, text))
}

/**
 * On the JVM the extension above compiles to a static method taking the Context first, so this one
 * needs its own name.
 */
@JvmName("startShareTextIntentOf")
fun startShareTextIntent(context: Context, text: String) = context.startShareTextIntent(text)

/** Shares the image at the path (or content uri), with the text when there is one. */
fun Context.startShareImageIntent(image: String, text: String? = null) {
    val intent = Intent(Intent.ACTION_SEND).setType(IMAGE_TYPE).putExtra(Intent.EXTRA_STREAM, image.toShareUri())
    // A null text leaves EXTRA_TEXT out of the intent.
    text?.let { intent.putExtra(Intent.EXTRA_TEXT, it) }
    startChooser(intent)
}

@JvmName("startShareImageIntentOf")
fun startShareImageIntent(context: Context, image: String, text: String?) = context.startShareImageIntent(image, text)

fun Context.startShareVideoIntent(file: File, text: String?) {
    // The video always goes as a file uri; unlike images, a content uri text is not accepted here.
    val intent = Intent(Intent.ACTION_SEND).setType(VIDEO_TYPE).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
    text?.let { intent.putExtra(Intent.EXTRA_TEXT, it) }
    startChooser(intent)
}

/** Opens the link in the browser (or the app that handles it). */
fun Context.openUrl(url: String?) {
    url ?: return
    // NEW_TASK for the same reason as the chooser: the context need not be an activity.
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

@JvmName("openUrlOf")
fun openUrl(context: Context, url: String?) = context.openUrl(url)

/** Opens this app's page in the store app. */
fun openRateApp(context: Context) {
    context.openUrl("market://details?id=${context.packageName}")
}

/** Starts writing an e-mail to the address. */
fun Fragment.startSendingEmail(email: String?) {
    // SENDTO with a mailto uri leaves the choice to e-mail apps; a null address gives an empty
    // recipient.
    startActivity(Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email.orEmpty(), null)))
}

/** Shows the place in a map app, at the zoom level. */
fun Fragment.openMapApplication(zoomLevel: Float, latitude: Double, longitude: Double) {
    // Zoom 14.7 at 1.5, 2.5 gives geo:1.5,2.5?z=14&q=1.5,2.5: toInt drops the fraction, and q asks
    // the map app to mark the point.
    val geo = "geo:$latitude,$longitude?z=${zoomLevel.toInt()}&q=$latitude,$longitude"
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(geo)))
}

@JvmName("openMapApplicationOf")
fun openMapApplication(fragment: Fragment, zoomLevel: Float, latitude: Double, longitude: Double) =
    fragment.openMapApplication(zoomLevel, latitude, longitude)

/** One explicit copy of the intent for each app that can handle it (for a chooser's extra intents). */
fun Context.createIntentList(intent: Intent): List<Intent> =
    packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).map {
        // Intent(intent) copies action, data, type and extras; setClassName then pins each copy to
        // one activity of one package.
        Intent(intent).setClassName(it.activityInfo.packageName, it.activityInfo.name)
    }

@JvmName("createIntentListOf")
fun createIntentList(context: Context, intent: Intent): List<Intent> = context.createIntentList(intent)

/** The value of a key in a "key=value&..." text (a uri's fragment or query); null when absent. */
fun findParameterByKey(parameters: String, key: String): String? =
    parameters.split('&').map { it.split('=', limit = 2) }
        .firstOrNull { it[0] == key }?.getOrNull(1)?.let { Uri.decode(it) }

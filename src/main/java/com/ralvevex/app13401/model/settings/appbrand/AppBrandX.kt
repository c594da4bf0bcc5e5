/*
 * Passes the brand's image or watermark name, which may be null, to getFileUri with the caller's
 * Context.
 */
package com.ralvevex.app13401.model.settings.appbrand

import android.content.Context

import com.ralvevex.app13401.util.getFileUri

fun AppBrand.localImagePath(context: Context) = getFileUri(context, imageName)

fun AppBrand.localWatermark(context: Context) = getFileUri(context, watermark)

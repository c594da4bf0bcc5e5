/*
 * Bitmap helpers. Drawables are rasterized through one shared routine, which serves both the
 * watermark fallback and the map marker icons. addWaterMark draws a scaled logo onto a mutable
 * copy of the image. The rest wraps Picasso resizing and random pixel sizes.
 */
package com.ralvevex.app13401.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.ralvevex.app13401.R
import com.squareup.picasso.Picasso

import java.io.File
import kotlin.random.Random

/** The watermark takes this part of the image's width. */
private const val WATERMARK_WIDTH_PART = 5
/**
 * The watermark's gap from the right and bottom edges is the image width divided by this.
 */
private const val WATERMARK_MARGIN_PART = 40

/** Draws the drawable at its own size (1px for a drawable without one). */
private fun drawableToBitmap(drawable: Drawable): Bitmap {
    // Sizes below 1 become 1, because a drawable with no intrinsic size reports -1 and a bitmap
    // can't be empty.
    val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth.coerceAtLeast(1),
        drawable.intrinsicHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)
    return bitmap
}

/**
 * Downloads the image no larger than the size (keeping its proportions); call off the main thread.
 */
fun getResizedBitmap(context: Context, uri: Uri, width: Int, height: Int): Bitmap =
    Picasso.get().load(uri).resize(width, height).centerInside().onlyScaleDown().get()

/**
 * A copy of the bitmap with the brand's watermark in its bottom end corner: the logo file when
 * there is one, else the app's logo drawable.
 */
fun addWaterMark(context: Context, bitmap: Bitmap, logoFile: File?): Bitmap? {
    // A logo file that fails to decode falls back to the drawable; the result is null only when
    // both fail.
    val logo = logoFile?.let { BitmapFactory.decodeFile(it.absolutePath) }
        ?: ContextCompat.getDrawable(context, R.drawable.logo)?.let { drawableToBitmap(it) }
        ?: return null
    // Draws on a mutable copy, so the passed bitmap stays as it was.
    val result = bitmap.copy(Bitmap.Config.ARGB_8888, true)
    // Integer maths: a 1000x800 image with a 200x100 logo gives width 200, height 100 and margin
    // 25, so the logo fills (775, 675) to (975, 775).
    val width = result.width / WATERMARK_WIDTH_PART
    val height = width * logo.height / logo.width
    val margin = result.width / WATERMARK_MARGIN_PART
    val right = result.width - margin
    val bottom = result.height - margin
    Canvas(result).drawBitmap(logo, null, Rect(right - width, bottom - height, right, bottom), null)
    return result
}

/** A map marker icon drawn from a drawable (vector or bitmap). */
fun bitmapDescriptorFromVector(context: Context, @DrawableRes drawableId: Int): BitmapDescriptor =
    BitmapDescriptorFactory.fromBitmap(drawableToBitmap(ContextCompat.getDrawable(context, drawableId)!!))

/**
 * Has its own JVM name because the extension and the top-level function compile to the same
 * signature.
 */
@JvmName("bitmapDescriptorFromVectorOf")
fun Context.bitmapDescriptorFromVector(@DrawableRes drawableId: Int): BitmapDescriptor =
    bitmapDescriptorFromVector(this, drawableId)

/** A random size in pixels from minDp to maxDp (placeholder heights of a staggered grid). */
fun randomPxSize(resources: Resources, minDp: Int, maxDp: Int): Int =
    dp2px(resources, Random.nextInt(minDp, maxDp + 1))

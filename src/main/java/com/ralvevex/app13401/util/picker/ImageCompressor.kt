/*
 * Resizes an image and saves it as a JPEG. compressImage resolves the input Uri string to a path
 * and reads the source dimensions. It then picks a target size, either the required size or a fit
 * within 800x600. It decodes a subsampled bitmap using calculateInSampleSize, draws it scaled onto
 * a bitmap of the target size, rotates it by the EXIF orientation and writes it at quality 80 to
 * outputImageUri.
 */
package com.ralvevex.app13401.util.picker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import life.knowledge4.videotrimmer.utils.FileUtils
import timber.log.Timber
import java.io.FileOutputStream

private val COMPRESS_FORMAT: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG
private const val QUALITY: Int = 80

private const val MAX_WIDTH = 800.0f
private const val MAX_HEIGHT = 600.0f

fun compressImage(context: Context, inputImageUri: String, outputImageUri: String, requiredSize: Point?) {
    Timber.d("compressImage, inputImageUri $inputImageUri")

    val newPathSelectedImage = getRealPathFromURI(context, inputImageUri)

    val options = BitmapFactory.Options()

    // A bounds-only decode here, so outWidth/outHeight carry the source size without loading
    // pixels.
    options.inJustDecodeBounds = true
    BitmapFactory.decodeFile(newPathSelectedImage, options)
    var height = options.outHeight
    var width = options.outWidth

    // With no requiredSize, an image wider than 800 or taller than 600 is shrunk by its limiting
    // side; for example, 2000x1000 (ratio 2.0, above 1.33) becomes 800x400. A smaller image keeps
    // its size. A requiredSize is used exactly, even if that changes the aspect ratio.
    var scaledBitmap: Bitmap = when (requiredSize) {
        null -> {
            // an integer ratio of zero falls back to 1
            val actualRatio = if (width / height != 0) width.toFloat() / height.toFloat() else 1.0f
            val maxRatio = MAX_WIDTH / MAX_HEIGHT

            if (height > MAX_HEIGHT || width > MAX_WIDTH) {
                if (actualRatio < maxRatio) {
                    val imageRatio = MAX_HEIGHT / height
                    width = (imageRatio * width).toInt()
                    height = MAX_HEIGHT.toInt()
                } else if (actualRatio > maxRatio) {
                    val imageRatio = MAX_WIDTH / width
                    height = (imageRatio * height).toInt()
                    width = MAX_WIDTH.toInt()
                } else {
                    height = MAX_HEIGHT.toInt()
                    width = MAX_WIDTH.toInt()
                }
            }

            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        }
        else -> {
            width = requiredSize.x
            height = requiredSize.y
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        }
    }

    // These settings apply to the sampled decode of bmp below.
    options.inSampleSize = calculateInSampleSize(options, width, height)
    options.inJustDecodeBounds = false
    options.inPurgeable = true
    options.inInputShareable = true
    options.inTempStorage = ByteArray(16 * 1024)
    val bmp = BitmapFactory.decodeFile(newPathSelectedImage, options)

    // Scale factors map the decoded (sampled) bmp to the target size, e.g. 1600 to 800 gives 0.5,
    // about the target centre.
    val ratioX = width / options.outWidth.toFloat()
    val ratioY = height / options.outHeight.toFloat()
    val middleX = width / 2.0f
    val middleY = height / 2.0f

    val scaleMatrix = Matrix()
    // Scaling about the centre, with bmp drawn centred on that same point, stretches the decoded
    // image over the whole target bitmap.
    scaleMatrix.setScale(ratioX, ratioY, middleX, middleY)

    Canvas(scaledBitmap).apply {
        setMatrix(scaleMatrix)
        drawBitmap(bmp, middleX - bmp.width / 2, middleY - bmp.height / 2,
            Paint(Paint.FILTER_BITMAP_FLAG))
    }

    val exif = ExifInterface(newPathSelectedImage)
    // EXIF orientations 3, 6 and 8 need a 180, 90 or 270 degree turn to display upright. Any other
    // value leaves the matrix as the identity.
    var orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
    val matrix = Matrix()
    when (orientation) {
        3 -> matrix.postRotate(180f)
        6 -> matrix.postRotate(90f)
        8 -> matrix.postRotate(270f)
    }
    scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
        scaledBitmap.width, scaledBitmap.height, matrix, true
    )

    FileOutputStream(outputImageUri).use { out ->
        scaledBitmap.compress(COMPRESS_FORMAT, QUALITY, out)
    }
}

/**
 * Falls back in order to the path FileUtils resolves, then the Uri's path component, then the
 * original string, so the result is never null.
 */
private fun getRealPathFromURI(context: Context, contentURI: String): String {
    val contentUri = Uri.parse(contentURI)
    return FileUtils.getPath(context, contentUri) ?: contentUri.path ?: contentURI
}

/**
 * Starts from the smaller of the two rounded source-to-target ratios, then adds one until the
 * sampled pixel count is at most twice the target's. For example, 4000x3000 to 800x600: both
 * ratios round to 5, and 12,000,000 / 25 = 480,000 is under the 960,000 cap, so the result is 5.
 */
private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
    val height = options.outHeight
    val width = options.outWidth
    var inSampleSize = 1

    if (height > reqHeight || width > reqWidth) {
        val heightRatio = Math.round(height.toFloat() / reqHeight.toFloat())
        val widthRatio = Math.round(width.toFloat() / reqWidth.toFloat())
        inSampleSize = if (heightRatio < widthRatio) heightRatio else widthRatio
    }

    val totalPixels = (width * height).toFloat()
    val totalReqPixelsCap = (reqWidth * reqHeight * 2).toFloat()

    while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
        inSampleSize += 1
    }

    return inSampleSize
}

/*
 * Encodes a string as a square QR code with ZXing and paints it into an ARGB_8888 bitmap, with
 * dark modules in brandColor and the rest white. Any encoding failure is logged and yields null.
 */
package com.ralvevex.app13401.util

import android.graphics.Bitmap
import android.graphics.Color
import android.util.Log
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.nio.charset.Charset

fun createQRCode(brandColor: Int, qrCodeData: String, size: Int): Bitmap? {
    val hintMap = HashMap<EncodeHintType, Any>()
    // Level H recovers the most damage, at the cost of a denser code.
    hintMap[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H

    try {
        val multiWriter = MultiFormatWriter()
        val bitMatrix = multiWriter.encode(
            String(qrCodeData.toByteArray(Charset.forName("UTF-8")), Charset.forName("UTF-8")),
            BarcodeFormat.QR_CODE, size, size, hintMap
        )
        val width = bitMatrix.width
        val height = bitMatrix.height
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            // Pixels are row-major, so module (x, y) lands at y * width + x. With width 200,
            // module (5, 2) is index 405.
            val offset = y * width
            for (x in 0 until width) {
                pixels[offset + x] =
                    if (bitMatrix.get(x, y)) brandColor else Color.WHITE
            }
        }
        val bitmap = Bitmap.createBitmap(
            width, height, Bitmap.Config.ARGB_8888
        )
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    } catch (e: Exception) {
        Log.e("QrGenerate", e.message)
    }
    return null
}

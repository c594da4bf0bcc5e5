/*
 * File helpers for downloads and media. Response bodies go to the project directory or the cache,
 * and bitmaps go to JPEG files. The media scanner and video thumbnails are reached through
 * platform calls.
 */
package com.ralvevex.app13401.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.net.Uri
import android.provider.MediaStore

import com.ralvevex.app13401.Configuration

import okhttp3.ResponseBody

import java.io.File
import java.io.FileOutputStream

/**
 * On the 0 to 100 scale of Bitmap.compress.
 */
private const val JPEG_QUALITY = 90

/**
 * Where the app keeps a downloaded file (the brand logo and watermark, shared media): the project
 * directory. Null for no name.
 */
fun getFileUri(context: Context, fileName: String?): String? =
    fileName?.let { File(Configuration.PROJECT_DIR, it).absolutePath }

/** Writes the body to the project directory under the name, replacing any older file; returns the file. */
fun writeResponseBodyToDisk(context: Context, fileName: String, body: ResponseBody): File {
    // A non-null name always gives a path, so the !! holds.
    val file = File(getFileUri(context, fileName)!!)
    file.parentFile?.mkdirs()
    // FileOutputStream truncates an older file. Both streams close even when copying throws, and
    // the IOException reaches the caller.
    body.byteStream().use { input -> FileOutputStream(file).use { input.copyTo(it) } }
    return file
}

@JvmName("writeResponseBodyToDiskOf")
fun Context.writeResponseBodyToDisk(fileName: String, body: ResponseBody): File =
    writeResponseBodyToDisk(this, fileName, body)

/** Writes the body to the app's cache directory; returns the file's path. */
fun saveResponseToFile(context: Context, fileName: String, body: ResponseBody): String? {
    // fileName must name a file directly in the cache, since no folders are made here.
    val file = File(context.cacheDir, fileName)
    body.byteStream().use { input -> FileOutputStream(file).use { input.copyTo(it) } }
    return file.absolutePath
}

/** Saves the bitmap as a JPEG at the path; returns the file. */
fun saveBitmap(bitmap: Bitmap, path: String): File {
    val file = File(path)
    // Creates missing parent folders before writing.
    file.parentFile?.mkdirs()
    FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }
    return file
}

/** Tells the media scanner about a new file so galleries and other apps see it. */
@Suppress("DEPRECATION")
fun notifyMediaStorage(context: Context, file: File) {
    context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
}

/** A frame of the local video at the path, or null when it can't be read. */
@Suppress("DEPRECATION")
fun getThumbnailFromVideo(path: String): Bitmap? =
    ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND)

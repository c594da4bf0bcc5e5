// Stand-in for the K4LVideoTrimmer library's FileUtils, which no registry here serves: written
// from this app's callers (VideoTrimmerActivity, FilePickerOpener, VideoPickerOpener: getPath).
// The file path behind a uri: a file uri's own path, else the media store's data column, else a
// copy of the content in the app's cache; null when the content cannot be read.
package life.knowledge4.videotrimmer.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import java.io.File
import java.io.IOException

object FileUtils {

    @JvmStatic
    fun getPath(context: Context, uri: Uri): String? {
        if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) {
            return uri.path
        }
        if (uri.scheme != ContentResolver.SCHEME_CONTENT) {
            return null
        }
        dataColumn(context, uri)?.let { if (File(it).canRead()) return it }
        // When the media store gives no readable path, this stub copies the content into a new
        // folder in the app's cache and answers the copy's path, while the library's getPath makes
        // no copy.
        return copyToCache(context, uri)
    }

    @Suppress("DEPRECATION")
    private fun dataColumn(context: Context, uri: Uri): String? = try {
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
            val column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
            if (column >= 0 && cursor.moveToFirst()) cursor.getString(column) else null
        }
    } catch (e: RuntimeException) {
        // providers that have no data column refuse the projection
        null
    }

    private fun displayName(context: Context, uri: Uri): String? = try {
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            val column = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            if (column >= 0 && cursor.moveToFirst()) cursor.getString(column) else null
        }
    } catch (e: RuntimeException) {
        null
    }

    private fun copyToCache(context: Context, uri: Uri): String? {
        val name = (displayName(context, uri) ?: uri.lastPathSegment ?: "file").replace('/', '_')
        val dir = File(context.cacheDir, "picked/${System.currentTimeMillis()}").apply { mkdirs() }
        val target = File(dir, name)
        return try {
            val input = context.contentResolver.openInputStream(uri) ?: return null
            input.use { source -> target.outputStream().use { source.copyTo(it) } }
            target.path
        } catch (e: IOException) {
            null
        }
    }
}

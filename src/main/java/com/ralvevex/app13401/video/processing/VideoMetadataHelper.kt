/*
 * Reads integer metadata from a video file. Each call opens its own MediaMetadataRetriever and
 * releases it before returning, so no retriever is shared between calls.
 */
package com.ralvevex.app13401.video.processing

import android.media.MediaMetadataRetriever

import java.io.IOException

object VideoMetadataHelper {

    @Throws(IOException::class)
    private fun extractIntParameter(videoPath: String, key: Int, defaultValue: Int): Int {
        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(videoPath)
        val valueAsString = retriever.extractMetadata(key)
        // A missing key yields defaultValue, so getDuration returns 0 when a file has no duration
        // entry.
        val value = if (valueAsString != null) valueAsString.toInt() else defaultValue
        retriever.release()
        return value
    }

    /**
     * Returns the duration of the video in milliseconds.
     */
    @Throws(IOException::class)
    fun getDuration(videoPath: String): Int {
        val videolength = extractIntParameter(
            videoPath, MediaMetadataRetriever.METADATA_KEY_DURATION, 0)
        return videolength
    }
}

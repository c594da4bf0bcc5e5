// Stand-in for the K4LVideoTrimmer library, which no registry here serves: the cutting that
// K4LVideoTrimmer asks for. The samples of the video and audio tracks between start and end are
// copied, unchanged, from MediaExtractor into an MP4 written by MediaMuxer; the copy starts at the
// key frame at or before start, so it plays from its first frame.
package life.knowledge4.videotrimmer.utils

import android.content.ContentResolver
import android.content.Context
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.media.MediaMuxer
import android.net.Uri
import java.io.File
import java.nio.ByteBuffer

internal object TrimVideoUtils {

    private const val DEFAULT_BUFFER_SIZE = 1024 * 1024

    fun trim(context: Context, source: Uri, destination: File, startMs: Long, endMs: Long) {
        val extractor = MediaExtractor()
        val muxer = MediaMuxer(destination.path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        var muxerStarted = false
        try {
            if (source.scheme == null || source.scheme == ContentResolver.SCHEME_FILE) {
                extractor.setDataSource(source.path!!)
            } else {
                extractor.setDataSource(context, source, null)
            }
            val tracks = HashMap<Int, Int>()
            var bufferSize = DEFAULT_BUFFER_SIZE
            for (i in 0 until extractor.trackCount) {
                val format = extractor.getTrackFormat(i)
                val mime = format.getString(MediaFormat.KEY_MIME) ?: continue
                if (mime.startsWith("video/") || mime.startsWith("audio/")) {
                    extractor.selectTrack(i)
                    tracks[i] = muxer.addTrack(format)
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        bufferSize = maxOf(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE))
                    }
                }
            }
            require(tracks.isNotEmpty()) { "no audio or video track in $source" }
            rotation(context, source)?.let { muxer.setOrientationHint(it) }
            muxer.start()
            muxerStarted = true

            val startUs = startMs * 1000
            val endUs = endMs * 1000
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
            val buffer = ByteBuffer.allocate(bufferSize)
            val info = MediaCodec.BufferInfo()
            var firstSampleUs = -1L
            while (true) {
                val size = extractor.readSampleData(buffer, 0)
                if (size < 0) break
                val timeUs = extractor.sampleTime
                if (timeUs > endUs) break
                if (firstSampleUs < 0) firstSampleUs = timeUs
                val track = tracks[extractor.sampleTrackIndex]
                if (track != null) {
                    info.offset = 0
                    info.size = size
                    info.presentationTimeUs = timeUs - firstSampleUs
                    info.flags = if (extractor.sampleFlags and MediaExtractor.SAMPLE_FLAG_SYNC != 0)
                        MediaCodec.BUFFER_FLAG_KEY_FRAME else 0
                    muxer.writeSampleData(track, buffer, info)
                }
                extractor.advance()
            }
        } finally {
            extractor.release()
            if (muxerStarted) muxer.stop()
            muxer.release()
        }
    }

    private fun rotation(context: Context, source: Uri): Int? =
        metadata(context, source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)?.toIntOrNull()

    /** The video's length in milliseconds, or null when it cannot be read. */
    fun durationMs(context: Context, source: Uri): Long? =
        metadata(context, source, MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()

    private fun metadata(context: Context, source: Uri, key: Int): String? {
        val retriever = MediaMetadataRetriever()
        return try {
            if (source.scheme == null || source.scheme == ContentResolver.SCHEME_FILE) {
                retriever.setDataSource(source.path)
            } else {
                retriever.setDataSource(context, source)
            }
            retriever.extractMetadata(key)
        } catch (e: RuntimeException) {
            null
        } finally {
            retriever.release()
        }
    }
}

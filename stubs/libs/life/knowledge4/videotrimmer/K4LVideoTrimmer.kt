// Stand-in for the K4LVideoTrimmer library, which no registry here serves: written from this
// app's caller (VideoTrimmerActivity: setMaxDuration, setOnTrimVideoListener, setDestinationPath,
// setVideoURI, destroy). Built in code: the video plays in a VideoView above a bar on which two
// handles choose the span (at most the maximum duration); Save cuts that span into a new MP4 in
// the destination folder (TrimVideoUtils) on a worker thread and hands its uri to the listener;
// Cancel tells the listener so.
package life.knowledge4.videotrimmer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.VideoView
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener
import life.knowledge4.videotrimmer.utils.TrimVideoUtils
import java.io.File
import java.util.Locale
import kotlin.math.abs

class K4LVideoTrimmer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val videoView = VideoView(context)
    private val rangeBar = RangeBar(context)
    private val spanText = TextView(context).apply { gravity = Gravity.CENTER }
    private var listener: OnTrimVideoListener? = null
    private var destinationPath: String? = null
    private var source: Uri? = null
    private var maxDurationMs = Long.MAX_VALUE
    private var durationMs = 0L
    private var startMs = 0L
    private var endMs = 0L

    init {
        orientation = VERTICAL
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        val density = resources.displayMetrics.density
        addView(rangeBar, LayoutParams(LayoutParams.MATCH_PARENT, (48 * density).toInt()))
        addView(spanText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        val buttons = LinearLayout(context).apply { orientation = HORIZONTAL }
        buttons.addView(Button(context).apply {
            setText(android.R.string.cancel)
            setOnClickListener { listener?.cancelAction() }
        }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        buttons.addView(Button(context).apply {
            text = "Save"
            setOnClickListener { save() }
        }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(buttons, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        videoView.setOnPreparedListener { player ->
            if (durationMs <= 0) setDuration(player.duration.toLong())
            videoView.seekTo(startMs.toInt())
        }
    }

    /** The longest span that can be chosen, in seconds. */
    fun setMaxDuration(seconds: Int) {
        maxDurationMs = seconds * 1000L
        setDuration(durationMs)
    }

    fun setOnTrimVideoListener(listener: OnTrimVideoListener) {
        this.listener = listener
    }

    /** The folder the trimmed video is written to. */
    fun setDestinationPath(path: String) {
        destinationPath = path
    }

    fun setVideoURI(uri: Uri) {
        source = uri
        setDuration(TrimVideoUtils.durationMs(context, uri) ?: 0L)
        videoView.setVideoURI(uri)
    }

    /** Stops the preview and lets the player go. */
    fun destroy() {
        videoView.stopPlayback()
    }

    private fun setDuration(duration: Long) {
        durationMs = maxOf(0L, duration)
        startMs = 0L
        endMs = minOf(durationMs, maxDurationMs)
        showSpan()
    }

    private fun showSpan() {
        spanText.text = String.format(Locale.US, "%s - %s", time(startMs), time(endMs))
        rangeBar.invalidate()
    }

    private fun time(ms: Long) = String.format(Locale.US, "%d:%02d", ms / 60000, ms / 1000 % 60)

    private fun save() {
        val uri = source
        if (uri == null) {
            listener?.onError("no video")
            return
        }
        val folder = File(destinationPath ?: context.cacheDir.path)
        videoView.pause()
        listener?.onTrimStarted()
        val start = startMs
        val end = endMs
        Thread({
            try {
                folder.mkdirs()
                val target = File(folder, "trimmed_${System.currentTimeMillis()}.mp4")
                TrimVideoUtils.trim(context, uri, target, start, end)
                post { listener?.getResult(Uri.fromFile(target)) }
            } catch (e: Exception) {
                post { listener?.onError(e.message ?: e.toString()) }
            }
        }, "K4LVideoTrimmer-trim").start()
    }

    /** The timeline with the two handles of the span. */
    private inner class RangeBar(context: Context) : View(context) {
        private val density = resources.displayMetrics.density
        private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY; strokeWidth = 4 * density }
        private val spanPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; strokeWidth = 6 * density }
        private val handlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
        private val inset = 16 * density
        private var dragged = 0 // 1 start handle, 2 end handle

        private fun xOf(ms: Long) = inset + (width - 2 * inset) * (if (durationMs > 0) ms.toFloat() / durationMs else 0f)

        private fun msOf(x: Float) = ((x - inset) / (width - 2 * inset)).coerceIn(0f, 1f).let { (it * durationMs).toLong() }

        /**
         * The bar draws only a grey line, the chosen span and two dots, while the library's
         * timeline also shows frames taken from the video.
         */
        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            val y = height / 2f
            canvas.drawLine(inset, y, width - inset, y, linePaint)
            canvas.drawLine(xOf(startMs), y, xOf(endMs), y, spanPaint)
            canvas.drawCircle(xOf(startMs), y, 10 * density, handlePaint)
            canvas.drawCircle(xOf(endMs), y, 10 * density, handlePaint)
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            if (durationMs <= 0) return false
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN ->
                    dragged = if (abs(event.x - xOf(startMs)) <= abs(event.x - xOf(endMs))) 1 else 2
                MotionEvent.ACTION_MOVE -> {
                    val ms = msOf(event.x)
                    // the other handle follows when the span would grow past the maximum
                    if (dragged == 1) {
                        startMs = minOf(ms, endMs)
                        if (endMs - startMs > maxDurationMs) endMs = startMs + maxDurationMs
                    } else {
                        endMs = maxOf(ms, startMs)
                        if (endMs - startMs > maxDurationMs) startMs = endMs - maxDurationMs
                    }
                    showSpan()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    videoView.seekTo(startMs.toInt())
                    videoView.start()
                }
            }
            return true
        }
    }
}

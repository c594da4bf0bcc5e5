// Stand-in for the AndroidPdfViewer library, which no registry here serves: written from this
// app's caller (PdfViewFragment: fromFile(file).load()). It renders every page of the PDF with
// android.graphics.pdf.PdfRenderer, on a worker thread, at the view's width, and shows the pages
// one under another in a vertical scroll. load() may be called from any thread.
package com.github.barteksc.pdfviewer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.AttributeSet
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import java.io.File
import java.io.IOException

class PDFView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val pages = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    init {
        addView(ScrollView(context).apply {
            addView(pages, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun fromFile(file: File): Configurator = Configurator(file)

    inner class Configurator internal constructor(private val file: File) {
        fun load() {
            // Every page is rendered up front into a full-width bitmap and shown as a plain image,
            // so nothing can be zoomed, unlike the library's view, which renders on demand and
            // supports pinch and double-tap zoom.
            post {
                pages.removeAllViews()
                val targetWidth = if (width > 0) width else resources.displayMetrics.widthPixels
                Thread({ render(file, targetWidth) }, "PDFView-render").start()
            }
        }
    }

    private fun render(file: File, targetWidth: Int) {
        try {
            ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY).use { descriptor ->
                PdfRenderer(descriptor).use { renderer ->
                    for (index in 0 until renderer.pageCount) {
                        renderer.openPage(index).use { page ->
                            val height = (targetWidth.toLong() * page.height / page.width.coerceAtLeast(1)).toInt()
                            val bitmap = Bitmap.createBitmap(targetWidth, height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
                            bitmap.eraseColor(Color.WHITE)
                            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                            post { addPage(bitmap) }
                        }
                    }
                }
            }
        } catch (e: IOException) {
            Log.e(TAG, "cannot render ${file.path}", e)
        } catch (e: SecurityException) {
            Log.e(TAG, "cannot render protected ${file.path}", e)
        }
    }

    private fun addPage(bitmap: Bitmap) {
        pages.addView(ImageView(context).apply {
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.FIT_CENTER
            setImageBitmap(bitmap)
        }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    private companion object {
        const val TAG = "PDFView"
    }
}

// Stand-in for the K4LVideoTrimmer library, which no registry here serves: written from this
// app's caller (VideoTrimmerActivity). What the trimmer tells its host.
package life.knowledge4.videotrimmer.interfaces

import android.net.Uri

interface OnTrimVideoListener {
    fun onTrimStarted()

    /** The trimmed video, once written. */
    fun getResult(uri: Uri?)

    fun cancelAction()

    fun onError(message: String)
}

/*
 * Trims a video to a capped length and hands the trimmed file back to the calling fragment.
 * startForResult turns the content URI into a file path through FileUtils. onCreate configures the
 * K4LVideoTrimmer with that path, the cap and the project video directory. The trimmer then
 * reports back through the OnTrimVideoListener methods implemented here, each of which ends by
 * finishing the activity or leaves it open.
 */
package com.ralvevex.app13401.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ralvevex.app13401.Configuration
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.base.BaseActivity
import life.knowledge4.videotrimmer.K4LVideoTrimmer
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener
import life.knowledge4.videotrimmer.utils.FileUtils
import timber.log.Timber

class VideoTrimmerActivity : BaseActivity(), OnTrimVideoListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_trimmer)
        // A missing extra, as when startForResult had no context to resolve the path with, falls
        // back to an empty path.
        val path = intent.getStringExtra(VIDEO_PATH_EXTRA) ?: ""
        Timber.d("onCreate, path $path")
        val trimmer = findViewById<K4LVideoTrimmer>(R.id.videoTrimmer)
        trimmer.setMaxDuration(MAX_VIDEO_DURATION_SEC)
        trimmer.setOnTrimVideoListener(this)
        trimmer.setDestinationPath(Configuration.PROJECT_VIDEO_DIR)
        trimmer.setVideoURI(Uri.parse(path))
    }

    override fun getResult(uri: Uri?) {
        Timber.d("getResult(uri = [$uri])")
        // With a null uri no result is set, so the caller sees the default RESULT_CANCELED after
        // finish.
        uri?.let { resultUri ->
            val intent = Intent()
            intent.data = resultUri
            setResult(Activity.RESULT_OK, intent)
        }
        finish()
    }

    override fun cancelAction() {
        Timber.d("cancelAction()")
        findViewById<K4LVideoTrimmer>(R.id.videoTrimmer).destroy()
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onError(message: String) {

    }

    override fun onTrimStarted() {

    }

    companion object {

        /**
         * The cap handed to setMaxDuration in onCreate.
         */
        private const val MAX_VIDEO_DURATION_SEC = 15
        private const val VIDEO_PATH_EXTRA = "VIDEO_PATH_EXTRA"

        fun startForResult(fragment: Fragment, requestCode: Int, videoUri: Uri) {
            val context = fragment.context
            val intent = Intent(context, VideoTrimmerActivity::class.java)
            intent.putExtra(VIDEO_PATH_EXTRA, context?.let { FileUtils.getPath(it, videoUri) })
            fragment.startActivityForResult(intent, requestCode)
        }
    }
}

/*
 * Shows one server image over the whole screen: start sends its name as an extra with shared
 * element options, and onCreate loads it into the photo view with a black placeholder.
 */
package com.ralvevex.app13401.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.base.BaseActivity
import com.ralvevex.app13401.activity.fullscreenimagegallery.BaseFullscreenImageGalleryActivity

/**
 * One server image over the whole screen, entered with a shared element transition from the
 * tapped thumbnail.
 */
class FullscreenImageActivity : BaseActivity() {

    companion object {
        private const val IMAGE_NAME_EXTRA = "IMAGE_NAME_EXTRA"

        fun start(activity: Activity, sharedImage: ImageView, imageName: String) {
            val intent = Intent(activity, FullscreenImageActivity::class.java)
                    .putExtra(IMAGE_NAME_EXTRA, imageName)
            // The tapped thumbnail becomes the shared element, so the image appears to grow into
            // place.
            activity.startActivity(intent, BaseFullscreenImageGalleryActivity.createActivityOptions(sharedImage))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fullscreen_image)
        imageDownloader.downloadArtyGeekImage(findViewById<ImageView>(R.id.photoContainer),
                intent.getStringExtra(IMAGE_NAME_EXTRA), R.drawable.image_placeholder_black)
        // The on-screen back button does what the system back key does.
        findViewById<View>(R.id.backButton).setOnClickListener { onBackPressed() }
    }
}

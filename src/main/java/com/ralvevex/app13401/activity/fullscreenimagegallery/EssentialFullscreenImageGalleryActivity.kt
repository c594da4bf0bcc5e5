/*
 * Gallery variant with the essential layout, where the indicator step only shows a dim background
 * view and rebinds the back button.
 */
package com.ralvevex.app13401.activity.fullscreenimagegallery

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.file.geekFile.GeekFile
import com.ralvevex.app13401.util.extension.android.visibleIf

class EssentialFullscreenImageGalleryActivity : BaseFullscreenImageGalleryActivity(), ViewPager.OnPageChangeListener {

    companion object {
        @JvmStatic
        fun createIntent(context: Context, files: List<GeekFile>, position: Int): Intent {
            return BaseFullscreenImageGalleryActivity.createIntent(context, files, position,
                    EssentialFullscreenImageGalleryActivity::class.java)
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_fullscreen_image_gallery_essential

    /**
     * Also rebinds the back button, replacing the listener onCreate set with one that does the
     * same.
     */
    override fun setupIndicator(pagerAdapter: PagerAdapter) {
        // The check always passes here, because the base only calls setupIndicator when there are
        // two or more files.
        findViewById<View>(R.id.dimIndicatorBackground).visibleIf(itemsCount > 1)

        findViewById<ImageView>(R.id.backButton).setOnClickListener { onBackPressed() }
    }

}

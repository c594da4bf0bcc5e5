/*
 * Builds pager pages for a list of files, each inflated from one layout that holds an image, a
 * play button overlay and a flipper with a hosted-video view. Images are fetched through the menu
 * controller's image downloader, and a click reports the pager's current page to the optional
 * listener. A one-shot play button animation links instantiateItem and showPlayButtonAnimation:
 * whichever of the two comes second triggers it, using the pending runnable and the
 * shouldShowPendingAnimation flag.
 */
package com.ralvevex.app13401.adapter

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ViewFlipper

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.file.ServerAttachmentType
import com.ralvevex.app13401.model.file.geekFile.GeekFile
import com.ralvevex.app13401.util.extension.android.visible
import com.ralvevex.app13401.view.VideoHostingView

import timber.log.Timber

class PhotosAdapter(private val viewPager: ViewPager,
        private val files: List<GeekFile>,
        private val onPhotoClickedListener: PhotosAdapter.OnPhotoClickedListener?,
        private val menuController: MenuController) : PagerAdapter() {

    /**
     * Set once the first VIDEO page is built; later VIDEO pages never create a runnable.
     */
    private var isFirstInstantiated = false
    /**
     * Animation kept for the first VIDEO page until showPlayButtonAnimation runs it; null before
     * that page exists and after that call has shown it.
     */
    private var pendingPlayButtonAnimation: PlayButtonAnimationRunnable? = null
    /**
     * Records a showPlayButtonAnimation call made before any VIDEO page existed.
     */
    private var shouldShowPendingAnimation = false

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = container.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.product_details_photo_item, container, false)
        val playButtonContainer = view.findViewById<View>(R.id.play_button_container)
        val imageViewPhoto = view.findViewById<ImageView>(R.id.imageView)
        val viewFlipper = view.findViewById<ViewFlipper>(R.id.viewFlipper)
        val videoHostingView = view.findViewById<VideoHostingView>(R.id.videoHostingView)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only the first page's image carries the shared transition name, so a shared element
            // transition can match just that one view; all other pages get a different fixed name.
            if (position == 0) {
                imageViewPhoto.transitionName = container.getResources().getString(R.string.transition_name_product_image)
            } else {
                imageViewPhoto.transitionName = "dummy_transition"
            }
        }

        val geekFile = files[position]
        val attachmentType = geekFile.type
        when (attachmentType) {
            ServerAttachmentType.YOUTUBE, ServerAttachmentType.YOUKU -> {
                Timber.d("instantiateItem YouTube/YouKu %s", geekFile.type)
                // Advances the flipper to its next child before loading the url; a null url leaves
                // the hosted view unset, while the image and play button still show.
                viewFlipper.showNext()
                geekFile.url?.let { url -> videoHostingView.setupWebView(url, attachmentType) }
                playButtonContainer.visible()
                instantiateImageType(geekFile, imageViewPhoto)
            }

            ServerAttachmentType.VIDEO -> {
                Timber.d("instantiateItem VIDEO_TYPE")
                // If showPlayButtonAnimation ran first, the flag is already true and the runnable
                // runs here at once; otherwise it waits for that call.
                if (!isFirstInstantiated) {
                    isFirstInstantiated = true
                    pendingPlayButtonAnimation = PlayButtonAnimationRunnable(playButtonContainer)
                    if (shouldShowPendingAnimation) {
                        pendingPlayButtonAnimation!!.run()
                    }
                }
                playButtonContainer.visible()
                instantiateImageType(geekFile, imageViewPhoto)
            }

            ServerAttachmentType.IMAGE -> instantiateImageType(geekFile, imageViewPhoto)

            else -> {
                Timber.d("instantiateItem UNKNOWN_TYPE")
                imageViewPhoto.setImageResource(R.drawable.ic_blueberry_placeholder)
            }
            }

            // Index 0 puts the page first among the container's children. The inflated view is
            // itself the page key, matched by identity in isViewFromObject.
            container.addView(view, 0)
            return view
        }

    private fun instantiateImageType(geekFile: GeekFile, imageViewPhoto: ImageView) {
        Timber.d("instantiateItem IMAGE_TYPE")
        menuController.imageDownloader.downloadArtyGeekImage(imageViewPhoto,
            geekFile.imageName,
            R.drawable.image_placeholder)
        // The listener gets viewPager.currentItem, not the position this page was built for.
        imageViewPhoto.setOnClickListener {
            if (onPhotoClickedListener != null) {
                onPhotoClickedListener.onPhotoClicked(imageViewPhoto, viewPager.currentItem)
            }
        }

    }

    fun showPlayButtonAnimation() {
        // If the VIDEO page already exists, runs and drops the pending animation; otherwise only
        // sets the flag so instantiateItem runs it later.
        if (pendingPlayButtonAnimation != null) {
            pendingPlayButtonAnimation!!.run()
            pendingPlayButtonAnimation = null
            return
        }

        shouldShowPendingAnimation = true
    }

    override fun getCount(): Int {
        return files.size
    }

    /**
     * Only removes the view; nothing is kept for reuse.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    interface OnPhotoClickedListener {

        fun onPhotoClicked(sharedImage: ImageView, position: Int)

    }

    private class PlayButtonAnimationRunnable internal constructor(private val mPlayButtonContainer: View) : Runnable {

        /**
         * Starts at zero scale and visible, then grows to full size; posting puts the animation on
         * the view's queue, so it starts after the zero scale is set.
         */
        override fun run() {
            mPlayButtonContainer.scaleX = 0f
            mPlayButtonContainer.scaleY = 0f
            mPlayButtonContainer.visibility = View.VISIBLE
            mPlayButtonContainer.post { mPlayButtonContainer.animate().scaleX(1f).scaleY(1f) }
        }

    }

}

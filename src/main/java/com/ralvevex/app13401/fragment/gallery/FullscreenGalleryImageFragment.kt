/*
 * Shows one gallery image full screen in a zoomable TouchImageView. newInstance stores the link in
 * the arguments bundle, and onCreate reads it back, using an empty string if it is missing.
 * onAttach takes the host's BaseContract, and onViewCreated hands the view and the link to that
 * contract's image downloader. The lifecycle runs onAttach and onCreate before onViewCreated, so
 * both lateinit fields are set by the time they are read. Whenever the fragment is marked not
 * visible to the user, the image's zoom is reset.
 */
package com.ralvevex.app13401.fragment.gallery

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.base.BaseContract
import com.ralvevex.app13401.util.extension.android.castActivity
import com.ralvevex.app13401.view.TouchImageView
import timber.log.Timber

class FullscreenGalleryImageFragment : Fragment() {
    
    /**
     * Set in onAttach and read only in onViewCreated, which always runs after it.
     */
    private lateinit var baseContract: BaseContract

    /**
     * Holds the link from the arguments, or an empty string when the fragment was built without
     * newInstance.
     */
    private lateinit var imageLink: String

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        baseContract = context.castActivity(BaseContract::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        imageLink = arguments?.getString(IMAGE_LINK_EXTRA) ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fullscreen_image_item, container, false)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint may arrive before the view has been created
        Timber.d("setUserVisibleHint, isVisibleToUser $isVisibleToUser, touchImage ${view?.findViewById<TouchImageView>(R.id.touchImage)}")
        // The reset happens on hide, not on show, so the image is back at its default zoom before
        // it is seen again.
        if (!isVisibleToUser) {
            view?.findViewById<TouchImageView>(R.id.touchImage)?.resetZoom()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val imageDownloader = baseContract.imageDownloader
        val touchImage = requireView().findViewById<TouchImageView>(R.id.touchImage)
        // Loading is left entirely to the host's downloader, which gets the view, the link and a
        // black placeholder resource.
        imageDownloader.downloadArtyGeekImage(touchImage, imageLink, R.drawable.image_placeholder_black)
    }

    companion object {
        /**
         * This key is written only by newInstance and read only by onCreate.
         */
        private const val IMAGE_LINK_EXTRA = "IMAGE_LINK_EXTRA"
        
        @JvmStatic
        fun newInstance(imageLink: String): FullscreenGalleryImageFragment {
            return FullscreenGalleryImageFragment().apply {
                arguments = Bundle().apply {
                    putString(IMAGE_LINK_EXTRA, imageLink)
                }
            }
        }
    }
}

/*
 * Shows a video-hosting page full screen inside a VideoHostingView. newInstance packs the URL and
 * the ServerAttachmentType into the arguments. onViewCreated unpacks both and passes them to
 * setupWebView. If the fragment has no arguments, the view is inflated but never set up.
 */
package com.ralvevex.app13401.fragment.gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.file.ServerAttachmentType
import com.ralvevex.app13401.view.VideoHostingView

class FullscreenGalleryVideoHostingFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_fullscreen_web_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            val videoHostingView = requireView().findViewById<VideoHostingView>(R.id.videoHostingView)

            val videoHostingURL = it.getString(VIDEO_HOSTING_URL_EXTRA)
            // The fragment must be built through newInstance so that this key holds a
            // ServerAttachmentType, because the non-null cast fails otherwise.
            val serverAttachmentType = it.getSerializable(VIDEO_HOSTING_TYPE_EXTRA) as ServerAttachmentType
            videoHostingView.setupWebView(videoHostingURL, serverAttachmentType)
        }
    }

    companion object {
        /**
         * Both keys are written only in newInstance and read only in onViewCreated.
         */
        private const val VIDEO_HOSTING_URL_EXTRA = "VIDEO_HOSTING_LINK_EXTRA"
        private const val VIDEO_HOSTING_TYPE_EXTRA = "VIDEO_HOSTING_TYPE_EXTRA"

        @JvmStatic
        fun newInstance(youtubeLink: String, hostingType: ServerAttachmentType): FullscreenGalleryVideoHostingFragment {
            return FullscreenGalleryVideoHostingFragment().apply {
                arguments = Bundle().apply {
                    putString(VIDEO_HOSTING_URL_EXTRA, youtubeLink)
                    putSerializable(VIDEO_HOSTING_TYPE_EXTRA, hostingType)
                }
            }
        }
    }
}

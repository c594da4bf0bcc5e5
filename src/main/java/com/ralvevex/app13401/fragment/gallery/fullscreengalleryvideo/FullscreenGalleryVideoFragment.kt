/*
 * Shows one gallery video full screen. newInstance stores the file in the fragment arguments.
 * onCreate reads it back and takes the host activity as a BaseContract. onViewCreated then styles
 * the player from that contract's feed template and starts the video by name.
 */
package com.ralvevex.app13401.fragment.gallery.fullscreengalleryvideo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.base.BaseContract
import com.ralvevex.app13401.model.file.geekFile.GeekFile
import com.ralvevex.app13401.view.videoplayer.PlayerOwnerPlayerView

import timber.log.Timber

class FullscreenGalleryVideoFragment : Fragment() {

    private var file: GeekFile? = null
    private lateinit var  baseContract: BaseContract

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")

        file = arguments?.getParcelable(ARTYGEEK_FILE_EXTRA)
        // The cast fails if the host activity does not implement BaseContract. It has to happen
        // here because onViewCreated needs the contract for the player style.
        baseContract = activity as BaseContract
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(R.layout.fragment_fullscreen_video, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.d("onViewCreated")
        val geekFile: GeekFile? = arguments?.getParcelable(ARTYGEEK_FILE_EXTRA)
        requireView().findViewById<PlayerOwnerPlayerView>(R.id.videoView).apply {
            setStyle(baseContract.feedTemplate.getVideoViewStyle(baseContract, activity!!))
            // geekFile is read from the arguments again here; if it is absent, play receives null.
            play(geekFile?.videoName)
        }
    }

    companion object {
        private const val ARTYGEEK_FILE_EXTRA = "ARTYGEEK_FILE_EXTRA"

        @JvmStatic
        fun newInstance(geekFile: GeekFile) = FullscreenGalleryVideoFragment().apply {
            arguments = getBundle(geekFile)
        }
    }

    /**
     * Wraps the file under the private key that onCreate and onViewCreated read back.
     */
    protected fun getBundle(file: GeekFile): Bundle =
            Bundle().apply {
                putParcelable(ARTYGEEK_FILE_EXTRA, file)
            }
}

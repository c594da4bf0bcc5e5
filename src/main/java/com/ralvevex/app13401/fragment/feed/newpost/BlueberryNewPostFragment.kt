/*
 * Blueberry-style new-post screen that sets its layout and creates a BlueberryNewPostOgView for
 * Open Graph previews. It tints the send icon with the brand color once the base setup is done.
 * After that, initSendImageColor recolors the icon depending on whether the given text is empty.
 * newInstance puts the feed being edited, or null, into the arguments bundle.
 */
package com.ralvevex.app13401.fragment.feed.newpost

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.feed.FeedModel
import com.ralvevex.app13401.util.extension.android.colorizeDrawable
import com.ralvevex.app13401.view.feed.BaseNewPostOgView
import com.ralvevex.app13401.view.feed.blueberry.BlueberryNewPostOgView

class BlueberryNewPostFragment : BaseEssentialStyleNewPostFragment() {

    override val layoutRes: Int = R.layout.fragment_new_post_blueberry

    override fun getOgView(): BaseNewPostOgView {
        return BlueberryNewPostOgView(context!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after super, which has set the grey send drawable, so the brand tint is
        // applied to that drawable.
        sendImage.drawable.colorizeDrawable(menuController.brandColor)
    }

    override fun initSendImageColor(desc: String) {
        // Empty text keeps the brand color, and any other text switches to the fixed blueberry
        // blue.
        val color = if (desc.isEmpty()) {
            menuController.brandColor
        } else {
            ContextCompat.getColor(context!!, R.color.blueberry_blue_color)
        }
        sendImage.drawable.colorizeDrawable(color)
    }

    companion object {
        @JvmStatic
        fun newInstance(editingFeed: FeedModel?): BlueberryNewPostFragment {
            return BlueberryNewPostFragment().apply {
                arguments = Bundle().apply {
                    // A null editingFeed is stored as well, so the base fragment receives the same
                    // key in both cases.
                    putParcelable(BaseNewPostFragment.EDITING_FEED_EXTRA, editingFeed)
                }
            }
        }
    }
}

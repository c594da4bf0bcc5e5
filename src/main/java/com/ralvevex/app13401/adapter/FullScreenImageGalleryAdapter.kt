/*
 * Builds one fullscreen gallery page per file and picks the fragment kind from the file's
 * attachment type. Fragments are created fresh in getItem whenever the pager asks, and this
 * adapter never changes the file list.
 */
package com.ralvevex.app13401.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.ralvevex.app13401.activity.base.BaseContract
import com.ralvevex.app13401.fragment.gallery.FullscreenGalleryImageFragment
import com.ralvevex.app13401.fragment.gallery.FullscreenGalleryVideoHostingFragment
import com.ralvevex.app13401.fragment.gallery.fullscreengalleryvideo.FullscreenGalleryVideoFragment
import com.ralvevex.app13401.model.file.ServerAttachmentType
import com.ralvevex.app13401.model.file.geekFile.GeekFile

class FullScreenImageGalleryAdapter(fragmentManager: FragmentManager,
                                    private val mFiles: List<GeekFile>,
                                    private val mBaseContract: BaseContract) : FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        val file = mFiles[position]
        // VIDEO gets the plain video page and YOUTUBE or YOUKU get the hosted-video page built
        // from the url. Every other type, unknown ones included, falls through to the image page,
        // so hosted files must carry a url and image files an imageName, since both are forced
        // non-null here.
        return when (file.type) {
            ServerAttachmentType.VIDEO -> FullscreenGalleryVideoFragment.newInstance(file)
            ServerAttachmentType.YOUTUBE, ServerAttachmentType.YOUKU -> FullscreenGalleryVideoHostingFragment.newInstance(file.url!!, file.type)
            else -> FullscreenGalleryImageFragment.newInstance(file.imageName!!)
        }
    }

    override fun getCount(): Int {
        return mFiles.size
    }

}

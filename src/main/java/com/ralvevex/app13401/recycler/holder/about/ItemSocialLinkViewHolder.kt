/*
 * Shows one social link as an icon. The image is loaded through the contract's image downloader
 * with a placeholder drawable, and its background shape is tinted with the brand color. A tap on
 * the icon opens the link's URL.
 */
package com.ralvevex.app13401.recycler.holder.about

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.base.BaseContract
import com.ralvevex.app13401.model.about.SocialLink
import com.ralvevex.app13401.util.openUrl
import com.ralvevex.app13401.util.extension.android.colorizeBackgroundShape

class ItemSocialLinkViewHolder(
        itemView: View,
        private val baseContract: BaseContract) : RecyclerView.ViewHolder(itemView) {

    private val socialLinkIv: ImageView = itemView.findViewById(R.id.social_link_iv)

    fun bind(socialAccount: SocialLink) {
        val iconPath = socialAccount.iconPath
        baseContract.imageDownloader.downloadSimpleImage(iconPath, R.drawable.ic_social_placeholder, socialLinkIv)
        socialLinkIv.colorizeBackgroundShape(baseContract.brandColor)
        // The listener is reset on each bind, so a recycled icon opens the current link, and the
        // context is taken from the view at click time.
        socialLinkIv.setOnClickListener {
            val context = socialLinkIv.context
            context.openUrl(socialAccount.url)
        }
    }
}

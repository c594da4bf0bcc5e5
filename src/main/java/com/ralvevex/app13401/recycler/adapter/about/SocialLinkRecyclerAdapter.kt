/*
 * Shows social links in a RecyclerView with one fixed item layout. Every view holder is given the
 * base contract so its row can call back into it. addAll clears the stored links, copies in the
 * new ones and triggers a full redraw.
 */
package com.ralvevex.app13401.recycler.adapter.about

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.base.BaseContract
import com.ralvevex.app13401.model.about.SocialLink
import com.ralvevex.app13401.recycler.holder.about.ItemSocialLinkViewHolder
import com.ralvevex.app13401.util.extension.android.inflate

class SocialLinkRecyclerAdapter(private val baseContract: BaseContract) : RecyclerView.Adapter<ItemSocialLinkViewHolder>() {
    private val socialLinks: MutableList<SocialLink> = mutableListOf()

    fun addAll(socialLinks: List<SocialLink>) {
        this.socialLinks.clear()
        this.socialLinks += socialLinks

        notifyDataSetChanged()
    }

    /**
     * Despite its name, the second parameter is the view type. It is unused, so all rows share one
     * layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ItemSocialLinkViewHolder {
        return ItemSocialLinkViewHolder(
            viewGroup.inflate(R.layout.item_social_link), baseContract
        )
    }

    override fun onBindViewHolder(itemSocialLinkViewHolder: ItemSocialLinkViewHolder, position: Int) {
        itemSocialLinkViewHolder.bind(socialLinks[position])
    }

    override fun getItemCount(): Int = socialLinks.size
}

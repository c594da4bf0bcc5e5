/*
 * Fills a recycler row from a product Description by copying its title and text into two TextViews
 * that are looked up once, when the holder is created.
 */
package com.ralvevex.app13401.recycler.holder.shop

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.shop.productdetails.Description

class AboutProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val aboutProductTitleTv: TextView = itemView.findViewById(R.id.item_about_product_title_tv)
    private val aboutProductDescriptionTv: TextView = itemView.findViewById(R.id.item_about_product_description_tv)

    /**
     * Each call overwrites both fields, so a recycled row keeps none of its earlier text.
     */
    fun bind(model: Description) {
        aboutProductTitleTv.text = model.title
        aboutProductDescriptionTv.text = model.text
    }
}

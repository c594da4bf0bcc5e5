/*
 * Fills one about-screen section row from an AppDataModel with its logo, its title and its data
 * entries stacked one per line, and passes the row's section type to the supplied listener when
 * the row is tapped.
 */
package com.ralvevex.app13401.recycler.holder.about

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.about.appdata.AppDataModel
import com.ralvevex.app13401.model.about.appdata.SectionType

class AboutDataViewHolder(
        private val root: View,
        private val listener: (SectionType) -> Unit) : RecyclerView.ViewHolder(root) {

    /**
     * Nullable because the layout may not contain a logo view; binding then skips the image.
     */
    private val sectionIv: ImageView? = root.findViewById(R.id.section_logo_iv)
    private val sectionNameTv: TextView = root.findViewById(R.id.section_name_tv)
    private val dataListTv: TextView = root.findViewById(R.id.data_list_tv)

    fun bind(appDataModel: AppDataModel) {
        sectionIv?.setImageResource(appDataModel.sectionLogoId)
        sectionNameTv.setText(appDataModel.sectionTitleId)
        // An empty dataList joins to an empty string, so the text is cleared.
        dataListTv.text = TextUtils.join("\n", appDataModel.dataList)
        // The click listener is replaced on every bind, so a recycled row reports the section it
        // currently shows.
        root.setOnClickListener {
            listener(appDataModel.sectionType)
        }
    }
}

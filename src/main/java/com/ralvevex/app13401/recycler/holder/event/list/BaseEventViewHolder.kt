/*
 * Shared base for event list rows: bind fills the title, switches between the image and the
 * placeholder, starts the image download through the menu controller and then calls the
 * initListeners hook. Subclasses extend that hook to add their own click handling. The default
 * listener opens the event image full screen.
 */
package com.ralvevex.app13401.recycler.holder.event.list

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.media.R
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.activity.FullscreenImageActivity
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.event.Event
import com.ralvevex.app13401.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app13401.util.extension.android.visibleIf

import timber.log.Timber

abstract class BaseEventViewHolder(itemView: View,
                                   protected val menuController: MenuController,
                                   protected val onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
                                   protected val onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener):
        RecyclerView.ViewHolder(itemView) {
    protected val titleView = itemView.findViewById<TextView>(R.id.title)
    protected val imageView = itemView.findViewById<ImageView>(com.ralvevex.app13401.R.id.image)
    protected val locationView = itemView.findViewById<TextView>(com.ralvevex.app13401.R.id.location)
    protected val containerFinished = itemView.findViewById<LinearLayout>(com.ralvevex.app13401.R.id.container_finished)
    private val placeholderView = itemView.findViewById<View>(com.ralvevex.app13401.R.id.placeholder)

    open fun bind(event: Event) {
        titleView.text = event.name
        // The placeholder and the image use opposite conditions, so a null or empty image shows
        // only the placeholder.
        placeholderView.visibleIf(event.image.isNullOrEmpty())
        imageView.visibleIf(!event.image.isNullOrEmpty())
        menuController.imageDownloader.downloadArtyGeekImage(imageView, event.image)
        // Called last, after the views are filled; subclass overrides run here through dynamic
        // dispatch.
        initListeners(event)
    }

    open fun initListeners(event: Event) {
        imageView.setOnClickListener {
            Timber.d("onImageClicked")
            // This path needs a non-null image, because the !! throws if event.image is null; the
            // activity comes from the menu controller.
            FullscreenImageActivity.start(
                    menuController.activity as Activity,
                    imageView, event.image!!)
        }
    }
}

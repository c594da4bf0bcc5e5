/*
 * Binds a feed item that carries an event: it fills in the description, loads the event image with
 * a placeholder from the subclass, and wires taps to event details, the map and a full-screen
 * image. init() looks up the child views, so it must run before bindModel. bindModel runs the base
 * binding first and then the subclass hook initDetailsButton before touching the event data.
 */
package com.ralvevex.app13401.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.maps.MapActivity
import com.ralvevex.app13401.model.feed.FeedModel
import com.ralvevex.app13401.util.extension.model.feed.firstFileName

abstract class BaseFeedEventView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): BaseFeedView(context, attrs, defStyleAttr) {

    protected lateinit var imageView: ImageView
    protected lateinit var descriptionView: TextView
    protected lateinit var detailsButton: TextView
    protected lateinit var locationView: View

    override fun init() {
        super.init()
        imageView = findViewById(R.id.photo)
        descriptionView = findViewById(R.id.event_description)
        detailsButton = findViewById(R.id.details_button)
        locationView = findViewById(R.id.location)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        initDetailsButton()
        // Event binding requires eventModel, so a feed item without one throws
        // NullPointerException here.
        val eventModel = model.eventModel!!
        descriptionView.text = eventModel.description
        // A real image is cropped, the placeholder is fitted
        imageView.scaleType =
                if (!eventModel.image.isNullOrEmpty()) ImageView.ScaleType.CENTER_CROP
                else ImageView.ScaleType.FIT_CENTER
        menuController.imageDownloader.downloadArtyGeekImage(imageView, eventModel.image, getPlaceholderId())
        // These two listeners capture this bind's eventModel, and each rebind replaces them with
        // new ones.
        detailsButton.setOnClickListener { menuController.navigationController.goEventDetails(eventModel.id) }
        locationView.setOnClickListener { MapActivity.showLocation(context, eventModel.location) }
        // Unlike the listeners above, this one reads feedModel at tap time and does nothing when
        // the item has no first file name.
        imageView.setOnClickListener { feedModel.firstFileName()?.let { menuController.navigationController.goImageFullScreen(imageView, it) } }
    }

    protected abstract fun getPlaceholderId(): Int

    abstract fun initDetailsButton()
}

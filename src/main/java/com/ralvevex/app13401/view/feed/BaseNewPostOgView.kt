/*
 * Shows an Open Graph link preview with a remove button in a layout each subclass supplies.
 * Construction inflates that layout and caches its photo, title, description, link and remove
 * views. bindModel fills them, and setOnDismissListener wires the remove button.
 */
package com.ralvevex.app13401.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.OpenGraph
import com.squareup.picasso.Picasso

abstract class BaseNewPostOgView constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var photoView: ImageView
    private lateinit var titleView: TextView
    private lateinit var descriptionView: TextView
    private lateinit var linkView: TextView
    private lateinit var cancelButton: View

    init {
        init()
    }

    /**
     * This runs from the constructor, before any subclass field is set, so getLayoutId must return
     * a constant. The layout must hold all five ids.
     */
    private fun init() {
        inflate(context, getLayoutId(), this)
        photoView = findViewById(R.id.photo)
        titleView = findViewById(R.id.title)
        descriptionView = findViewById(R.id.description)
        linkView = findViewById(R.id.link)
        cancelButton = findViewById(R.id.button_remove)
    }

    fun bindModel(model: OpenGraph) {
        titleView.text = model.title
        descriptionView.text = model.description
        linkView.text = model.url

        // An empty image is mapped to null: Picasso rejects an empty path, but for null it makes
        // no request and shows only the placeholder.
        Picasso.get()
                .load(if (model.image.isNullOrEmpty()) null else model.image)
                .placeholder(R.drawable.image_placeholder)
                .into(photoView)
    }

    fun setOnDismissListener(listener: () -> Unit) {
        // Each call replaces the previous click listener.
        cancelButton.setOnClickListener { listener() }
    }

    protected abstract fun getLayoutId(): Int
}

/*
 * Shows an Open Graph preview card, in a layout each subclass supplies, that opens its link when
 * tapped. The constructor inflates the layout, caches the photo, title, description and link
 * views, and makes the whole card clickable. bindModel fills the views or hides the card. The
 * click handler reads the URL back from the link text.
 */
package com.ralvevex.app13401.view.feed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.OpenGraph
import com.ralvevex.app13401.util.extension.android.visibleIf
import com.squareup.picasso.Picasso

abstract class BaseOgiView constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var photoView: ImageView
    private lateinit var titleView: TextView
    private lateinit var descriptionView: TextView
    private lateinit var linkView: TextView

    init {
        inflate(context, getLayoutId(), this)
        photoView = findViewById(R.id.photo)
        titleView = findViewById(R.id.title)
        descriptionView = findViewById(R.id.description)
        linkView = findViewById(R.id.link)

        // The URL is read from linkView when the card is clicked, so it is whatever bindModel last
        // wrote there.
        setOnClickListener { view -> startActivity(view) }
    }

    private fun startActivity(root: View) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(linkView.text.toString()))
        // Starting only when some activity resolves the intent avoids ActivityNotFoundException
        // for links no app can open.
        if (context.packageManager.queryIntentActivities(intent, 0).size > 0) {
            root.context.startActivity(intent)
        }
    }

    fun bindModel(model: OpenGraph?) {
        visibleIf(model != null)
        // For null, the card is hidden and the old texts and image stay in place.
        model ?: return

        titleView.text = model.title
        descriptionView.text = model.description
        linkView.text = model.url

        Picasso.get()
                .load(model.image)
                .placeholder(R.drawable.image_placeholder)
                .into(photoView)
    }

    fun setOnPhotoClickedListener(listener: (View) -> Unit) {
        // A clickable photo takes its own taps, so tapping the photo runs this listener instead of
        // opening the link.
        photoView.setOnClickListener(listener)
    }

    abstract fun getLayoutId(): Int
}

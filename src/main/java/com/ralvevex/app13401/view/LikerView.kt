/*
 * Builds one liker row in code: a round 40dp photo, then the name filling the rest of the width.
 * setImageDownloader must come before setData for the photo to load; without a downloader the row
 * shows the placeholder picture. setData also decides from the model whether the row reacts to
 * taps.
 */
package com.ralvevex.app13401.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.component.network.ImageDownloader
import com.ralvevex.app13401.model.feed.LikeModel
import com.ralvevex.app13401.util.extension.model.feed.isClient
import com.ralvevex.app13401.util.extension.model.feed.ownerImageName
import com.ralvevex.app13401.util.extension.model.feed.ownerName
import de.hdodenhof.circleimageview.CircleImageView

/**
 * One row of a feed's likers: the liker's picture and name. A client's row opens that client's
 * profile through the listener; the business's row does nothing.
 */
class LikerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val photo = CircleImageView(context)
    private val name = TextView(context)
    private var imageDownloader: ImageDownloader? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val density = resources.displayMetrics.density
        // 8dp at the screen's density, e.g. 16px at density 2: the row gets 16dp side padding and
        // 8dp top and bottom, and the name sits 16dp from the photo.
        val padding = (8 * density).toInt()
        setPadding(padding * 2, padding, padding * 2, padding)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        val photoSize = (40 * density).toInt()
        addView(photo, LayoutParams(photoSize, photoSize))
        addView(name, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply { marginStart = padding * 2 })
    }

    fun setImageDownloader(imageDownloader: ImageDownloader) {
        this.imageDownloader = imageDownloader
    }

    fun setData(model: LikeModel, onProfileClickedListener: OnProfileClickedListener) {
        name.text = model.ownerName()
        val downloader = imageDownloader
        if (downloader != null) {
            downloader.downloadArtyGeekImage(photo, model.ownerImageName(), R.drawable.placeholder_user_image)
        } else {
            photo.setImageResource(R.drawable.placeholder_user_image)
        }
        // Listener and clickability are set again on every call, so a row given a client and then
        // a non-client has its listener removed and stops opening the client's profile.
        setOnClickListener(if (model.isClient) OnClickListener { onProfileClickedListener.onProfileClicked(model) } else null)
        isClickable = model.isClient
    }

    interface OnProfileClickedListener {
        fun onProfileClicked(clickedLiker: LikeModel)
    }
}

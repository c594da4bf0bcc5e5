/*
 * Binds a coupon post into a card and lets the user copy its code. init looks up the views once
 * and sets the copy listener. bindModel then fills the title from the post, the description and
 * code from couponFeed, and the photo from the post's first file name.
 */
package com.ralvevex.app13401.view.feed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.feed.FeedModel
import com.ralvevex.app13401.util.extension.model.feed.firstFileName

/**
 * Base for coupon posts: title, photo, coupon text and code, and a button copying the code to the
 * clipboard.
 */
abstract class BaseFeedCouponView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
        BaseFeedView(context, attrs, defStyleAttr) {

    private lateinit var photoView: ImageView
    private lateinit var titleView: TextView
    private lateinit var descriptionView: TextView
    private lateinit var codeView: TextView
    protected lateinit var copyBtn: TextView

    override fun init() {
        super.init()
        photoView = findViewById(R.id.photo)
        titleView = findViewById(R.id.title)
        descriptionView = findViewById(R.id.description)
        codeView = findViewById(R.id.coupon_code)
        copyBtn = findViewById(R.id.copy_button)
        // The listener is set only once, but it reads codeView when clicked, so it copies whatever
        // code the latest bind put there.
        copyBtn.setOnClickListener {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The code text serves as both the clip's label and its content.
            clipboard.setPrimaryClip(ClipData.newPlainText(codeView.text, codeView.text))
        }
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        titleView.text = model.title
        // With no couponFeed, both description and code are set to null and show as empty.
        descriptionView.text = model.couponFeed?.description
        codeView.text = model.couponFeed?.code
        menuController.imageDownloader.downloadArtyGeekImage(photoView, model.firstFileName(), R.drawable.image_placeholder)
    }
}

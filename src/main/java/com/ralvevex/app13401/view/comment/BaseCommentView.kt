/*
 * Shared base for comment rows. A subclass supplies a layout id, which is inflated into this
 * vertical LinearLayout and must contain user_logo, user_name, date and user_comment. setData
 * binds the avatar, the name, the date and the text. The downloader and the menu controller are
 * set separately beforehand. If no downloader is set, remote avatars are skipped. If a client's
 * name or avatar is tapped with no menu controller set, the non-null assertion throws
 * NullPointerException.
 */
package com.ralvevex.app13401.view.comment

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.component.network.ImageDownloader
import com.ralvevex.app13401.model.comment.commentmodel.CommentModel
import com.ralvevex.app13401.model.comment.commentmodel.isClient
import com.ralvevex.app13401.util.getFullSpaceDateTime
import com.ralvevex.app13401.util.extension.android.makeTextViewWithHyperlink
import com.ralvevex.app13401.util.extension.android.view
import de.hdodenhof.circleimageview.CircleImageView

open class BaseCommentView @JvmOverloads constructor(val layoutId: Int,
                                                     context: Context,
                                                     attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Nullable, so setData can run before the downloader is set; the avatar download is then
     * skipped.
     */
    private var imageDownloader: ImageDownloader? = null
    private var menuController: MenuController? = null

    protected val userLogoView by view<CircleImageView>(R.id.user_logo)
    protected val userNameView by view<TextView>(R.id.user_name)
    protected val dateView by view<TextView>(R.id.date)
    protected val commentView by view<TextView>(R.id.user_comment)

    init {
        orientation = VERTICAL
        View.inflate(context, layoutId, this)
    }

    fun setImageDownloader(imageDownloader: ImageDownloader) {
        this.imageDownloader = imageDownloader
    }

    fun setMenuView(menuController: MenuController) {
        this.menuController = menuController
    }

    open fun setData(model: CommentModel) {
        // A null owner, or a null or empty image name, shows the local user placeholder; any other
        // name is downloaded with the generic image placeholder.
        if (model.commentOwner?.imageName.isNullOrEmpty()) {
            userLogoView.setImageResource(R.drawable.placeholder_user_image)
        } else {
            imageDownloader?.downloadArtyGeekImage(userLogoView,
                    model.commentOwner?.imageName, R.drawable.image_placeholder)
        }
        // For clients, the name and the avatar share one listener that opens the owner's profile;
        // otherwise both listeners are cleared, which replaces any listener left by an earlier
        // setData call on this view.
        if (model.isClient()) {
            val onClick = OnClickListener {
                // Both non-null assertions are checked only when the view is tapped, not when
                // setData runs.
                menuController!!.navigationController.goProfile(model.commentOwner?.id!!)
            }
            userNameView.setOnClickListener(onClick)
            userLogoView.setOnClickListener(onClick)
        } else {
            userNameView.setOnClickListener(null)
            userLogoView.setOnClickListener(null)
        }
        // Falls back to the UNKNOWN string when the owner or the user name is null.
        userNameView.text = model.commentOwner?.userName ?: context.getText(R.string.UNKNOWN)
        dateView.text = getFullSpaceDateTime(model.createdOn)
        commentView.text = model.text
        // Called after the text is assigned, so it works on this comment's text.
        commentView.makeTextViewWithHyperlink()
    }
}

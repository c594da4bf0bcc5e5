/*
 * Header strip for one feed item: it inflates the layout a subclass names, shows the owner's
 * avatar, name, creation date and pin marker from a FeedModel, and handles taps and popup menu
 * choices. withMenuController must be called before bindModel, and bindModel before any tap or
 * menu choice, because those paths read both lateinit fields. A tap on the avatar or name opens
 * the owner's profile. Menu items post edit or delete events on the default EventBus, or navigate
 * to the report screen.
 */
package com.ralvevex.app13401.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app13401.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app13401.model.feed.FeedModel
import com.ralvevex.app13401.util.extension.android.visibleIf
import com.ralvevex.app13401.util.extension.model.feed.isClient
import com.ralvevex.app13401.util.extension.model.feed.userImageName
import com.ralvevex.app13401.util.extension.model.feed.userName
import com.ralvevex.app13401.util.getFullSpaceDateTime
import org.greenrobot.eventbus.EventBus

abstract class BaseFeedUserInfoView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    protected val menuBtn: View?
    protected val pinTv: ImageView
    protected val userLogoIv: ImageView
    protected val userNameTv: TextView
    protected val dateTv: TextView

    protected lateinit var menuController: MenuController
    protected lateinit var feedModel: FeedModel

    /**
     * This is called from the init block while the object is still being built, so an override
     * must not read its own class's properties, which are not yet initialized.
     */
    protected abstract fun getLayoutId(): Int

    init {
        // Passing this as the root attaches the inflated children here, which the findViewById
        // lookups below depend on.
        inflate(context, getLayoutId(), this)

        // The menu button is optional and may be absent from the layout
        menuBtn = findViewById(R.id.menu_button)
        pinTv = findViewById(R.id.pin)
        userLogoIv = findViewById(R.id.user_logo)
        userNameTv = findViewById(R.id.user_name)
        dateTv = findViewById(R.id.date)

        userNameTv.setOnClickListener(this)
        userLogoIv.setOnClickListener(this)
        menuBtn?.setOnClickListener(this)
    }

    fun withMenuController(menuController: MenuController): BaseFeedUserInfoView {
        this.menuController = menuController
        return this
    }

    /**
     * This is false whenever no user is logged in, even if the owner or its id is null. For
     * example, logged id 5 and owner id 5 give true, while a null owner gives false.
     */
    protected fun isMyFeed(): Boolean {
        val userId = menuController.loggedUserId
        return userId != null && feedModel.feedOwner?.id == userId
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Both ids share one branch, and the transition is anchored on the avatar even when
            // the name was tapped. Taps on non-client feeds do nothing. The !! assumes every
            // client feed has an owner.
            R.id.user_logo, R.id.user_name -> if (feedModel.isClient) {
                menuController.navigationController.goProfileWithTransition(userLogoIv, feedModel.feedOwner!!.id)
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_edit -> EventBus.getDefault().post(FeedEditEvent(feedModel))
            R.id.menu_item_delete -> EventBus.getDefault().post(FeedDeleteEvent(feedModel))
            R.id.menu_item_report -> menuController.navigationController.goFeedReport(feedModel.id)
        }
        // False is returned for every item, including ids that match no branch.
        return false
    }

    open fun bindModel(feedModel: FeedModel) {
        this.feedModel = feedModel

        val userImageName = feedModel.userImageName()
        // A null or empty image name shows the bundled placeholder instead of starting a download.
        if (!userImageName.isNullOrEmpty()) {
            menuController.imageDownloader.downloadArtyGeekImage(userLogoIv, feedModel.userImageName())
        } else {
            userLogoIv.setImageResource(R.drawable.placeholder_user_image)
        }

        userNameTv.text = feedModel.userName()
        dateTv.text = getFullSpaceDateTime(feedModel.createdOn)
        pinTv.visibleIf(feedModel.isFixed)
    }
}

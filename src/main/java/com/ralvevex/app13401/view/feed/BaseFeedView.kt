/*
 * Base vertical container for a feed item. It inflates the subclass layout, looks up the optional
 * header and open-graph preview children, and then runs the init hook. Callers set the menu
 * controller, and optionally a like animation, through the chained with methods before bindModel.
 * bindModel stores the model and passes the controller, animation and model on to each child that
 * exists.
 */
package com.ralvevex.app13401.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.feed.FeedModel

abstract class BaseFeedView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    protected var userInfoView: BaseFeedUserInfoView? = null
    protected var ogiView: BaseOgiView? = null
    /**
     * This is never looked up here. It stays null, and bindModel skips it, unless a subclass or
     * caller assigns it.
     */
    var socialOptionsView: BaseFeedSocialOptionsView? = null
    protected var likeAnimation: Animation? = null

    protected lateinit var menuController: MenuController
    protected lateinit var feedModel: FeedModel

    protected abstract fun getLayoutId(): Int

    /**
     * The hook runs at the end of the constructor's init block, after the child lookups but before
     * subclass property initializers.
     */
    protected open fun init() {
    }

    init {
        orientation = LinearLayout.VERTICAL
        inflate(context, getLayoutId(), this)

        userInfoView = findViewById(R.id.user_info)
        ogiView = findViewById(R.id.ogi_view)

        init()
    }

    fun withMenuController(menuController: MenuController): BaseFeedView {
        this.menuController = menuController
        return this
    }

    fun withLikeAnimation(likeAnimation: Animation): BaseFeedView {
        this.likeAnimation = likeAnimation
        return this
    }

    open fun bindModel(model: FeedModel) {
        feedModel = model

        // The controller is handed over first because the header's bindModel reads its lateinit
        // menuController.
        userInfoView?.withMenuController(menuController)?.bindModel(model)
        socialOptionsView?.apply {
            likeAnimation = this@BaseFeedView.likeAnimation
            menuController = this@BaseFeedView.menuController
            // Inside apply, menuController is the social view's own property that was just
            // assigned. Comments and likes stay visible unless the app settings hide them.
            setCommentsAndLikeVisibility(!menuController.appConfigStorage.appSettings.hideCommentsAndLikes)
            bindModel(model)
        }
        ogiView?.let {
            it.bindModel(model.openGraph)
            // The handler reads feedModel at tap time, so it uses the latest bound model. The !!
            // calls expect that model's openGraph and image to be non-null.
            it.setOnPhotoClickedListener { view: View ->
                menuController.navigationController.goImageFullScreen(view as ImageView, feedModel.openGraph!!.image!!)
            }
        }
    }
}

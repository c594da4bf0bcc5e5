/*
 * A feed adapter that keeps the base adapter's behaviour but reads its template from the menu
 * controller's profile feed template on every access.
 */
package com.ralvevex.app13401.recycler.adapter.feed

import android.content.Context

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.template.abstracttemplate.AbstractFeedTemplate

class ProfileFeedAdapter(context: Context, menuController: MenuController) : BaseFeedAdapter(context, menuController) {

    override val feedTemplate: AbstractFeedTemplate
        get() = menuController.profileFeedTemplate
}

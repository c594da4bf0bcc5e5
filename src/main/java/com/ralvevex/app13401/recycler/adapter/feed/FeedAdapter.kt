/*
 * Concrete feed adapter whose post views come from the template that menuController holds.
 */
package com.ralvevex.app13401.recycler.adapter.feed

import android.content.Context
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.template.abstracttemplate.AbstractFeedTemplate

class FeedAdapter(context: Context, menuController: MenuController) : BaseFeedAdapter(context, menuController) {

    override val feedTemplate: AbstractFeedTemplate
        get() = menuController.feedTemplate
}

// Stand-in for the SlidingRootNav library, which no registry here serves: written from this app's
// caller (MenuActivity). inject() takes the activity's content view out of android.R.id.content,
// puts the inflated menu layout beneath it in a SlidingRootNavLayout, and puts that layout back.
package com.yarolegovich.slidingrootnav

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

class SlidingRootNavBuilder(private val activity: Activity) {

    private var menuLayoutRes = 0
    private var contentClickableWhenMenuOpened = true
    private var gravity = SlideGravity.LEFT

    fun withMenuLayout(layoutRes: Int): SlidingRootNavBuilder = apply { menuLayoutRes = layoutRes }

    fun withContentClickableWhenMenuOpened(clickable: Boolean): SlidingRootNavBuilder =
        apply { contentClickableWhenMenuOpened = clickable }

    fun withGravity(gravity: SlideGravity): SlidingRootNavBuilder = apply { this.gravity = gravity }

    fun inject(): SlidingRootNav {
        val contentParent = activity.requireViewById<ViewGroup>(android.R.id.content)
        val oldRoot = contentParent.getChildAt(0)
        contentParent.removeView(oldRoot)
        val layout = SlidingRootNavLayout(activity, gravity, contentClickableWhenMenuOpened)
        val matchParent = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        require(menuLayoutRes != 0) { "withMenuLayout was not called" }
        layout.addView(LayoutInflater.from(activity).inflate(menuLayoutRes, layout, false))
        layout.setRoot(oldRoot)
        contentParent.addView(layout, matchParent)
        return layout
    }
}

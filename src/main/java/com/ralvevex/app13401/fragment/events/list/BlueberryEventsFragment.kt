/*
 * Fills in the hooks of BaseEventsFragment for one visual style. It names the layout to inflate
 * and builds a BlueberryEventAdapter from the listeners the base class hands over. It also adds
 * vertical spacing between list items and styles the inherited toolbar together with a separate
 * status bar view. The styling runs only after the base onViewCreated has returned, so it works on
 * the toolbar and menuController as the base class left them.
 */
package com.ralvevex.app13401.fragment.events.list

import android.os.Bundle
import android.view.View

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app13401.recycler.adapter.event.list.BlueberryEventAdapter
import com.ralvevex.app13401.recycler.decoration.VerticalSpaceItemDecoration
import com.ralvevex.app13401.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13401.util.extension.android.view

class BlueberryEventsFragment : BaseEventsFragment() {

    companion object {

        val TAG = BlueberryEventsFragment::class.java.name

        fun newInstance() = BlueberryEventsFragment()
    }

    /**
     * Bound to R.id.status_view, so fragment_events_blueberry must contain a view with that id.
     */
    private val statusBar: View by view(R.id.status_view)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setToolbarTitle(title: String) {
        // Sets the title directly on the inherited toolbar, while the other style in this package
        // routes it through its own toolbar layout.
        toolbar.title = title
    }

    override fun initRecycler() {
        super.initRecycler()
        recyclerView.addItemDecoration(VerticalSpaceItemDecoration(context))
    }

    override fun getRecyclerAdapter(menuController: MenuController,
                                    onEventItemClickListener: BaseEventAdapter.OnEventItemClickListener,
                                    onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
                                    onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
                                    onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener): BlueberryEventAdapter {
        return BlueberryEventAdapter(menuController, onEventItemClickListener, onEventShareItemClickListener, onEventAttendItemClickListener, onEventLocationClickListener)
    }

    override fun getLayoutRes(): Int = R.layout.fragment_events_blueberry
}

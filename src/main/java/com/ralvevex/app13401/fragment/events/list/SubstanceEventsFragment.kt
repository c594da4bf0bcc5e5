/*
 * Fills in the hooks of BaseEventsFragment for a second visual style. It names its own layout,
 * builds a SubstanceEventAdapter from the listeners the base class passes in, and separates list
 * rows with dividers. The screen title goes through a SubstanceToolbarLayout instead of the plain
 * toolbar. That layout is set up with menuController and the inherited toolbar only after the base
 * onViewCreated returns.
 */
package com.ralvevex.app13401.fragment.events.list

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.DividerItemDecoration

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app13401.recycler.adapter.event.list.SubstanceEventAdapter
import com.ralvevex.app13401.util.initSubstanceToolbar
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.view.substance.SubstanceToolbarLayout

class SubstanceEventsFragment : BaseEventsFragment() {

    companion object {
        val TAG: String = SubstanceEventsFragment::class.java.name

        fun newInstance() = SubstanceEventsFragment()
    }

    /**
     * Bound to R.id.substance_toolbar, which fragment_events_substance must provide.
     */
    val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        // The title goes to the custom layout, not to the inherited toolbar.
        substanceToolbar.setTitle(title)
    }

    override fun initRecycler() {
        super.initRecycler()
        // DividerItemDecoration with VERTICAL draws a line between the items of a vertical list.
        recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
    }

    override fun getRecyclerAdapter(menuController: MenuController,
                                    onEventItemClickListener: BaseEventAdapter.OnEventItemClickListener,
                                    onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
                                    onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
                                    onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener): SubstanceEventAdapter {
        return SubstanceEventAdapter(menuController, onEventItemClickListener, onEventShareItemClickListener, onEventAttendItemClickListener, onEventLocationClickListener)
    }

    override fun getLayoutRes(): Int = R.layout.fragment_events_substance
}

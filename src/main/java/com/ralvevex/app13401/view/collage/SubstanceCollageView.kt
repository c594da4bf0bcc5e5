/*
 * Shows a list of attachments as a horizontal carousel whose items snap to the start edge, with a
 * page indicator kept in step with it. The init block inflates the layout, sizes the adapter's
 * items to 65% of the screen width, and wires the layout manager, snap helper, scroll listener and
 * indicator to one RecyclerView. When a scroll comes to rest, the first completely visible
 * position goes to both the adapter and the indicator. New data resets the indicator and the
 * adapter before the list is handed over, and the menu controller is passed straight through to
 * the adapter.
 */
package com.ralvevex.app13401.view.collage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.serverattachment.ServerAttachment
import com.ralvevex.app13401.recycler.adapter.shop.GalleryScrollAdapter
import com.ralvevex.app13401.util.GravityStartSnapHelper
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.view.IndefinitePagerIndicator

class SubstanceCollageView @JvmOverloads constructor(context: Context,
                                                   attrs: AttributeSet? = null,
                                                   defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), BaseCollageView {

    /**
     * Both views are first used in init, after the layout that holds these ids has been inflated
     * into this view.
     */
    private val recyclerView by view<RecyclerView>(R.id.files_recycler)
    private val pagerIndicator by view<IndefinitePagerIndicator>(R.id.pager_indicator)

    private var recyclerAdapter: GalleryScrollAdapter

    init {
        View.inflate(context, R.layout.substance_collage_layout, this)
        // Multiplying before dividing keeps integer precision: a 1080 px wide screen gives 1080 *
        // 65 / 100 = 702, whereas 1080 / 100 * 65 would give 650.
        this.recyclerAdapter = GalleryScrollAdapter(context.resources.displayMetrics.widthPixels * 65 / 100)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = recyclerAdapter

        val snapHelper = GravityStartSnapHelper()
        snapHelper.attachToRecyclerView(recyclerView)
        // The cast succeeds because a LinearLayoutManager was assigned a few lines above.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        recyclerView.addOnScrollListener(onScrollListener(layoutManager))
        pagerIndicator.attachToRecyclerView(recyclerView)
    }

    private fun onScrollListener(layoutManager: LinearLayoutManager) = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            // Reacting only to the idle state updates the adapter and indicator once per settled
            // snap rather than on every scroll frame; if no item is fully visible, the position is
            // RecyclerView.NO_POSITION (-1) and is passed on unchanged.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                updateSelectedApp(layoutManager.findFirstCompletelyVisibleItemPosition())
                pagerIndicator.onScrolledRecyclerStateChanged(layoutManager.findFirstCompletelyVisibleItemPosition())
            }
        }
    }

    private fun updateSelectedApp(position: Int) = recyclerAdapter.updateItemByPosition(position)

    override fun setMenuController(menuController: MenuController) = recyclerAdapter.setMenuController(menuController)

    /**
     * Both the indicator and the adapter are reset before the adapter receives the new list.
     */
    override fun setAttachments(attachments: List<ServerAttachment>) {
        pagerIndicator.resetState()
        recyclerAdapter.resetState()
        recyclerAdapter.setAttachments(attachments)
    }
}

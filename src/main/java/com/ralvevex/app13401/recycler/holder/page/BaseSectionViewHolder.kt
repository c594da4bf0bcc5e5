/*
 * Base RecyclerView holder for a page section. It shows a title, a description, an optional share
 * toggle, photos supplied by a subclass and a nested list of buttons. The nested list's adapter,
 * layout manager and spacing are set up once in init, along with the share toggle's styling and
 * click handling. After that, bind stores the current item and refreshes the views. Tapping the
 * toggle posts an AddSectionToShareListEvent on the default EventBus, carrying the new checked
 * state and the section id.
 */
package com.ralvevex.app13401.recycler.holder.page

import android.view.View
import android.widget.CheckedTextView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.addon.TabSectionsItem
import com.ralvevex.app13401.model.eventbus.AddSectionToShareListEvent
import com.ralvevex.app13401.recycler.adapter.page.SectionButtonsRecyclerAdapter
import com.ralvevex.app13401.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app13401.util.extension.android.visibleIf

import org.greenrobot.eventbus.EventBus

abstract class BaseSectionViewHolder(itemView: View,
                                     protected val menuController: MenuController) : RecyclerView.ViewHolder(itemView) {

    protected val sectionNameTv: TextView = itemView.findViewById(R.id.section_name_tv)
    protected val sectionDescriptionTv: TextView = itemView.findViewById(R.id.section_description_tv)
    protected val buttonsRv: RecyclerView = itemView.findViewById(R.id.buttons_recycler_view)
    protected val shareBtn: CheckedTextView = itemView.findViewById(R.id.section_send_by_email_tv)

    protected var sectionButtonsRecyclerAdapter = SectionButtonsRecyclerAdapter(menuController)
    /**
     * bind assigns this, and the share click listener reads it. A click before the first bind
     * would throw UninitializedPropertyAccessException.
     */
    protected lateinit var sectionItem: TabSectionsItem

    init {
        with(buttonsRv) {
            adapter = sectionButtonsRecyclerAdapter
            val layoutManager = LinearLayoutManager(itemView.context)
            setLayoutManager(layoutManager)
            // The dimension is truncated to whole pixels and used for the decoration's spacing
            // between buttons.
            val space = resources.getDimension(R.dimen.bottom_page_recycler_item_button_padding).toInt()
            addItemDecoration(SpaceAfterItemsDecoration(space))
        }

        shareBtn.run {
            menuController.mainTemplate.initAddonSendByEmailCheckBox(this, menuController)
            setOnClickListener {
                // The new state is worked out from the current one before posting. Subscribers
                // therefore get the state the box is about to show, and setChecked then applies
                // it. For example, an unchecked box posts true and becomes checked.
                val isChecked = !this.isChecked
                EventBus.getDefault().post(AddSectionToShareListEvent(isChecked, sectionItem.id))
                setChecked(isChecked)
            }
        }
    }

    fun bind(item: TabSectionsItem, isShowSharing: Boolean) = with(itemView) {
        sectionItem = item

        sectionNameTv.text = item.title
        sectionDescriptionTv.text = item.description
        shareBtn.visibleIf(isShowSharing)

        initSectionPhotos(item)
        initSectionButtonsRecycler(item)
    }

    abstract fun initSectionPhotos(sectionItem: TabSectionsItem)

    private fun initSectionButtonsRecycler(sectionsItem: TabSectionsItem) {
        sectionButtonsRecyclerAdapter.isShowButtonsAsLinks = sectionsItem.displayButtonsAsLink
        sectionButtonsRecyclerAdapter.addAll(sectionsItem.buttons)
    }
}

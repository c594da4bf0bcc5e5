/*
 * Chat room screen variant on BaseChatRoomFragment that uses a SubstanceToolbarLayout for its
 * title and initialises it together with the base toolbar from menuController. After the base view
 * setup, it pads the message field evenly from a dimension resource and collapses the substance
 * toolbar. newInstance stores the conversation data as fragment arguments.
 */
package com.ralvevex.app13401.fragment.chat.room

import android.os.Bundle
import android.view.View
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app13401.util.initSubstanceToolbar
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.view.substance.SubstanceToolbarLayout

class SubstanceChatRoomFragment : BaseChatRoomFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override val layoutResId: Int
        get() = R.layout.fragment_chat_room_substance

    /**
     * Unlike the Blueberry variant, the title goes to the SubstanceToolbarLayout and not to the
     * inner Toolbar.
     */
    internal override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    internal override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEditTextPadding()
        substanceToolbar.collapseToolbar()
    }

    private fun initEditTextPadding() {
        // The dimension is read in whole pixels and set on all four sides, which replaces any
        // padding the layout gave the field.
        val padding = resources.getDimensionPixelSize(R.dimen.substance_chat_room_edit_text_padding)
        messageEdit.setPadding(padding, padding, padding, padding)
    }

    companion object {
        fun newInstance(conversationData: ChatConversationData): SubstanceChatRoomFragment {
            val fragment = SubstanceChatRoomFragment()
            fragment.arguments = getChatConversationArgBundle(conversationData)
            return fragment
        }
    }
}

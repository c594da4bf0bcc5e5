/*
 * Chat room screen variant on BaseChatRoomFragment that supplies its layout, puts the title on the
 * plain toolbar and styles the toolbar and status bar from menuController. Instances are built
 * through newInstance, which stores the conversation data as fragment arguments. After the base
 * view setup, the message field gets its hint text.
 */
package com.ralvevex.app13401.fragment.chat.room

import android.os.Bundle
import android.view.View
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app13401.util.initEssentialStyleToolbarAndStatusBar

class BlueberryChatRoomFragment : BaseChatRoomFragment() {

    override val layoutResId: Int
        get() = R.layout.fragment_chat_room_blueberry

    internal override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    internal override fun initToolbar() {
        // The status bar is looked up in the fragment's view, so initToolbar must only run once
        // that view exists, because view!! throws otherwise.
        val statusBar = view!!.findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initMessageEditText()
    }

    private fun initMessageEditText() {
        messageEdit.setHint(R.string.TYPE_MESSAGE_HERE)
    }

    companion object {
        fun newInstance(conversationData: ChatConversationData): BlueberryChatRoomFragment {
            val fragment = BlueberryChatRoomFragment()
            fragment.arguments = getChatConversationArgBundle(conversationData)
            return fragment
        }
    }
}

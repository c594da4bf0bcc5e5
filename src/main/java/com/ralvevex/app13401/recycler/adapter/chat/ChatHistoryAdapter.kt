/*
 * Lists chat conversations and lets a single row take in a new message without a full rebind. When
 * a row is notified with ChatMessageReceivedEvent payloads, the payload overload passes each
 * message to the holder. With no payload, the row is bound from the stored conversation. The row
 * layout comes from the menu controller's main template.
 */
package com.ralvevex.app13401.recycler.adapter.chat

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13401.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app13401.recycler.holder.chat.ChatHistoryViewHolder

class ChatHistoryAdapter(private val menuController: MenuController) :
        RecyclerView.Adapter<ChatHistoryViewHolder>() {

    private val items = ArrayList<ChatConversationModel>()

    override fun onBindViewHolder(holder: ChatHistoryViewHolder, position: Int) {
        holder.bind(items[position])
    }

    /**
     * If payloads are present but none is a ChatMessageReceivedEvent, the row is left as it is and
     * is not rebound.
     */
    override fun onBindViewHolder(
        holder: ChatHistoryViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isNotEmpty()) {
            payloads
                    .filterIsInstance<ChatMessageReceivedEvent>()
                    .forEach {
                        holder.receiveNewMessage(it.chatMessage)
                    }
        } else {
            holder.bind(items[position])
        }
    }

    /**
     * Returns the live backing list, not a copy, so changes made through it skip the notify calls.
     */
    fun getConversations(): ArrayList<ChatConversationModel> = items

    /**
     * Despite the name, this replaces the current conversations rather than appending to them.
     */
    fun addAll(conversationModels: List<ChatConversationModel>) {
        items.let {
            it.clear()
            it.addAll(conversationModels)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatHistoryViewHolder {
        return ChatHistoryViewHolder(
                LayoutInflater.from(parent.context)
                        .inflate(menuController.mainTemplate.getConversationItemLayoutId(), parent, false),
                menuController)
    }

    override fun getItemCount(): Int = items.size
}

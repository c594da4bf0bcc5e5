/*
 * Defines both sides of the chat search. The view asks a Presenter for pages of conversations or
 * users. The presenter reports each result or failure back through the matching View callback and
 * passes isPagination on, so the view knows whether to append a page.
 */
package com.ralvevex.app13401.fragment.chat.search

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.fragment.BasePaginationListView
import com.ralvevex.app13401.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13401.model.PaginationResponse
import com.ralvevex.app13401.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13401.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app13401.recycler.adapter.chat.ChatSearchAdapter

interface ChatSearchContract {
    abstract class Presenter : BasePresenter() {
        /**
         * conversationId is the id of the last loaded conversation, or null for a first page;
         * count is the page size.
         */
        abstract fun searchConversations(query: String,
                                         conversationId: String?,
                                         count: Int,
                                         isPagination: Boolean)

        /**
         * clientId is the id of the last loaded user, or null to start the user list; unlike the
         * conversation cursor it is an Int.
         */
        abstract fun searchNewUsers(query: String,
                                    clientId: Int?,
                                    count: Int,
                                    isPagination: Boolean)
    }

    /**
     * Also takes pull-to-refresh, adapter click events, pagination and the drawer setting through
     * the interfaces it extends.
     */
    interface View : BasePaginationListView,
            SwipeRefreshLayout.OnRefreshListener,
            ChatSearchAdapter.OnSendMessageClickListener,
            OnDrawerOptionEnabled {
        fun onSearchConversationSuccess(chatSearchModel: PaginationResponse<ChatConversationModel>,
                                        isPagination: Boolean)

        fun onSearchConversationError(errorId: Int?, errorMsg: String?)

        fun onSearchNewUserSuccess(newUserConversationModel: PaginationResponse<NewUserConversationModel>,
                                   isPagination: Boolean)

        fun onSearchNewUserError(errorId: Int?, errorMsg: String?)
    }
}

/*
 * Debounces conversation searches and runs new-user searches at once, passing each result or error
 * from chatRepository to the view. Every conversation search cancels the pending runnable on
 * callHandler, builds a new one for the latest arguments and posts it after DELAY_MILLIS, so only
 * the last call in a burst reaches the repository. The repository calls get the presenter's
 * coroutineContext along with success and error lambdas that report back to the view.
 */
package com.ralvevex.app13401.fragment.chat.search

import android.os.Handler
import com.ralvevex.app13401.activity.menu.MenuController
import timber.log.Timber

class ChatSearchPresenter(val view: ChatSearchContract.View, menuController: MenuController) : ChatSearchContract.Presenter() {

    companion object {
        /**
         * Wait in milliseconds before a conversation search runs; any newer query posted within
         * this window replaces it.
         */
        private const val DELAY_MILLIS = 300
    }

    /**
     * Last scheduled conversation search, kept so it can be removed from callHandler; null until
     * the first search.
     */
    private var currentCallRunnable: Runnable? = null
    /**
     * The no-argument Handler binds to the looper of the creating thread, so the presenter must be
     * built on a thread that has one.
     */
    private val callHandler = Handler()
    private val chatRepository = menuController.chatRepository
    
    override fun searchConversations(query: String, conversationId: String?, count: Int, isPagination: Boolean) {
        stopPreviousRunnable() //avoid multiple request in a time
        initNewRequestRunnable(query, conversationId, count, isPagination)
        // For example, calls at 0 ms and 200 ms leave only the second pending, and it runs at
        // about 500 ms.
        callHandler.postDelayed(currentCallRunnable, DELAY_MILLIS.toLong())
    }

    /**
     * Not debounced: each call goes straight to the repository.
     */
    override fun searchNewUsers(query: String, clientId: Int?, count: Int, isPagination: Boolean) {
        performSearchUsers(query, clientId, count, isPagination)
    }

    private fun stopPreviousRunnable() {
        currentCallRunnable?.let { callHandler.removeCallbacks(it) }
    }

    private fun initNewRequestRunnable(query: String?, conversationId: String?, count: Int, isPagination: Boolean) {
        currentCallRunnable = Runnable { performSearchConversation(query, conversationId, count, isPagination) }
    }

    private fun performSearchUsers(query: String, clientId: Int?, count: Int, isPagination: Boolean) {
        Timber.d("performSearchUsers " + isPagination)
        chatRepository.getChatSearchNewUser(query, clientId, count, coroutineContext, {
            view.hideLoading()
            view.onSearchNewUserSuccess(it, isPagination)
        }, { errorId, errorMsg ->
            view.hideLoading()
            view.onSearchNewUserError(errorId, errorMsg)
        })
    }

    private fun performSearchConversation(query: String?, conversationId: String?, count: Int, isPagination: Boolean) {
        Timber.d("performSearchConversation " + isPagination)
        chatRepository.getChatSearchResult(query, conversationId, count, coroutineContext, {
            view.onSearchConversationSuccess(it, isPagination)
        }, { errorId, errorMsg ->
            view.hideLoading()
            view.onSearchConversationError(errorId, errorMsg)
        })
    }
}

/*
 * Runs a two-phase, paginated chat search. Text typed into the animated search view asks the
 * presenter for matching conversations. Once the conversation results report their last page, the
 * search moves on to matching users, and both kinds of result go into one adapter. The presenter
 * answers through the four success and error callbacks; each one stops the spinner, clears
 * isLoading and checks whether the text changed while the request ran. isLoading allows one
 * request at a time, isSearchUser picks which phase scrolling pages through, and searchedQuery
 * holds the last query sent as a first page.
 */
package com.ralvevex.app13401.fragment.chat.search

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.fragment.BasePaginationListFragment
import com.ralvevex.app13401.model.PaginationResponse
import com.ralvevex.app13401.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13401.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app13401.recycler.adapter.chat.ChatSearchAdapter
import com.ralvevex.app13401.util.extension.android.castActivity
import com.ralvevex.app13401.util.extension.android.hideKeyboard
import com.ralvevex.app13401.util.extension.android.setInputAdjustResize
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.extension.isEmptyOrNullCollection
import com.ralvevex.app13401.util.toast.showErrorToast
import com.ralvevex.app13401.view.AnimatedSearchView
import com.ralvevex.app13401.view.PlaceholderView
import com.ralvevex.app13401.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

abstract class BaseChatSearchFragment : BasePaginationListFragment(), ChatSearchContract.View {

    companion object {
        val TAG: String = BaseChatSearchFragment::class.java.simpleName

        /**
         * Page size for both conversation and user requests, sent as count on every presenter
         * call.
         */
        protected const val CONVERSATION_PER_CALL = 10
    }

    protected val toolbar: Toolbar by view(R.id.toolbar)
    private val animatedSearch: AnimatedSearchView by view(R.id.animated_search_view)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)
    private val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    /**
     * Set in onAttach, so a subclass may use it in onViewCreated before calling super; the
     * presenter, the brand colours and navigation all read it.
     */
    protected lateinit var menuController: MenuController
    private lateinit var presenter: ChatSearchContract.Presenter
    private lateinit var linearLayoutManager: LinearLayoutManager

    private lateinit var searchAdapter: ChatSearchAdapter
    /**
     * True while a presenter request is in flight. Every request path sets it and every callback
     * clears it, so text typed during a request is held back until that request ends.
     */
    private var isLoading = false
    /**
     * Chooses which phase load-more and isLastItem follow: false for conversations, true once the
     * user search has started. A user-search error sets it back to false.
     */
    private var isSearchUser = false
    private lateinit var chatSearchModel: PaginationResponse<ChatConversationModel>
    private lateinit var newUserPaginationResponse: PaginationResponse<NewUserConversationModel>
    /**
     * Query of the last first-page conversation request, compared with the current text after each
     * response.
     */
    private var searchedQuery: String? = null

    internal abstract fun setToolbarTitle(title: String)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // The host activity must implement MenuController; castActivity is given that class to
        // obtain it.
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter and recycler are built before the search view opens, because its text
        // callback reaches requestConversations, which uses the presenter and the refresh layout.
        presenter = ChatSearchPresenter(this, menuController)
        initRecycler()
        initRefreshLayout()
        activity!!.setInputAdjustResize()
        initAnimatedSearchView()
    }

    private fun initRefreshLayout() {
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)
    }

    private fun initRecycler() {
        searchAdapter = ChatSearchAdapter(menuController, this@BaseChatSearchFragment)

        placeholder.setColor(menuController.brandColor)
        placeholder.showEmptySearchResults()

        linearLayoutManager = LinearLayoutManager(activity)
        recycler.setHasFixedSize(true)
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = linearLayoutManager
        // Scrolling becomes load-more requests through isNeedToLoadMore and loadMoreItems, with
        // this fragment passed as the pagination view.
        recycler.addOnScrollListener(getRecyclerListener(linearLayoutManager, this))
        recycler.adapter = searchAdapter
    }

    /**
     * True when the last completely visible row is the second-to-last adapter item: with 12 items,
     * position 10 gives 10 + 1 == 11. No request may be running, and the current phase must still
     * have pages left.
     */
    override val isNeedToLoadMore: Boolean get() {
        return ((linearLayoutManager.findLastCompletelyVisibleItemPosition() + 1) == (searchAdapter.getItemCount() - 1) &&
                !isLoading && !isLastItem())
    }

    private fun isLastItem(): Boolean {
        // Reads the stored response of the current phase. Both properties are lateinit, so this
        // throws UninitializedPropertyAccessException if called before that phase's first
        // response.
        return if (isSearchUser) newUserPaginationResponse.isLast() else chatSearchModel.isLast()
    }

    /**
     * Uses the id of the last item already loaded as the cursor for the next page, along with the
     * current search text. data.last() throws NoSuchElementException if the stored page was empty.
     */
    override fun loadMoreItems() {
        isLoading = true
        if (isSearchUser) {
            presenter.searchNewUsers(animatedSearch.getText(),
                                     newUserPaginationResponse.data.last().id,
                                     CONVERSATION_PER_CALL,
                                     true)
        } else {
            presenter.searchConversations(animatedSearch.getText(),
                                            chatSearchModel.data.last().id,
                                            CONVERSATION_PER_CALL,
                                            true)
        }
    }

    private fun initAnimatedSearchView() {
        animatedSearch.visibility = View.VISIBLE
        animatedSearch.onTextChange = { requestConversations(it) }
        animatedSearch.open()
    }

    override fun onResume() {
        super.onResume()
        val searchTitle = getString(R.string.SEARCH)
        setToolbarTitle(searchTitle)
    }

    override fun getPresenter(): BasePresenter {
        return presenter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (activity != null) {
            activity!!.hideKeyboard()
        }
    }

    private fun requestConversations(query: String) {
        Timber.d("requestConversations")
        // An empty query, or one typed while a request is running, only clears the spinner; the
        // typed text is searched once the running request finishes.
        if (!query.isNullOrEmpty() && !isLoading) {
            isLoading = true
            searchedQuery = query
            // A new query always starts again from conversations, so later load-more follows the
            // conversation phase.
            isSearchUser = false
            refreshLayout.isRefreshing = true
            presenter.searchConversations(query, null, CONVERSATION_PER_CALL, false)
        } else {
            refreshLayout.isRefreshing = false
            hideLoading()
        }
    }

    override fun onSearchConversationSuccess(chatSearchModel: PaginationResponse<ChatConversationModel>,
                                             isPagination: Boolean) {
        Timber.d("onSearchConversationSuccess = : " + chatSearchModel.data + " ")
        refreshLayout.isRefreshing = false
        this.chatSearchModel = chatSearchModel
        updateConversationResults(chatSearchModel.data, isPagination)
        // If the text changed during the request, a fresh conversation search takes the place of
        // the user phase. Otherwise users are searched once all conversations are loaded.
        if (!searchIfQueryChanged()) getNewUsersIfNeed(chatSearchModel)
    }

    /**
     * Starts a new search when no request is running and the text is non-empty and differs from
     * searchedQuery. Example: "an" was sent and "ann" typed meanwhile, so the response for "an"
     * triggers a request for "ann". The method then returns true so the caller skips its own
     * follow-up.
     */
    private fun searchIfQueryChanged(): Boolean {
        val query = animatedSearch.getText()
        if (isLoading || query.isNullOrEmpty() || query == searchedQuery) return false
        requestConversations(query)
        return true
    }

    // Once all matching conversations are loaded, continue the search among users
    private fun getNewUsersIfNeed(chatSearchModel: PaginationResponse<ChatConversationModel>) {
        // Runs after updateConversationResults has cleared isLoading, so this passes on the last
        // page unless another request has started. The first user page is sent with a null cursor.
        if (chatSearchModel.isLast() && !isLoading) {
            isLoading = true
            isSearchUser = true
            presenter.searchNewUsers(animatedSearch.getText(), null, CONVERSATION_PER_CALL, true)
        }
    }

    private fun updateConversationResults(chatConversations: List<ChatConversationModel>,
                                          isPagination: Boolean) {
        // Cleared here, before searchIfQueryChanged and getNewUsersIfNeed read it in
        // onSearchConversationSuccess.
        isLoading = false
        if (isPagination) {
            // A pagination result is appended as a further page; a first page goes through
            // addChatConversationList instead.
            searchAdapter.addConversationPaginationList(chatConversations)
        } else {
            searchAdapter.addChatConversationList(chatConversations)
        }
    }

    private fun updateUserResults(userConversationModels: MutableList<NewUserConversationModel>,
                                  isPagination: Boolean) {
        // Called for every non-empty user batch, first page or later, before its items are added.
        searchAdapter.addDelimeter()
        Timber.d("updateUserResults : isPagination = $isPagination list = $userConversationModels")
        if (isPagination) {
            searchAdapter.addUserPaginationList(userConversationModels)
        } else {
            searchAdapter.addUserConversationList(userConversationModels)
        }
    }

    override fun onSearchConversationError(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false
        placeholder.showEmptySearchResults()
        showErrorToast(context!!, errorId, errorMsg)
        // Cleared before searchIfQueryChanged so a query typed during the failed request can still
        // be sent; no user search follows an error.
        isLoading = false
        searchIfQueryChanged()
    }

    override fun onSearchNewUserSuccess(newUserConversationModel: PaginationResponse<NewUserConversationModel>,
                                        isPagination: Boolean) {
        Timber.d("onSearchNewUserSuccess: ${newUserConversationModel.data}")
        refreshLayout.isRefreshing = false
        newUserPaginationResponse = newUserConversationModel
        val list = newUserConversationModel.data

        // An empty or null user page adds neither delimiter nor rows, but the response is still
        // stored, so isLastItem and loadMoreItems read it.
        if (!list.isEmptyOrNullCollection()) {
            updateUserResults(list, isPagination)
        }
        isLoading = false
        searchIfQueryChanged()
    }

    override fun onSearchNewUserError(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false
        // Returns paging to the conversation phase, whose last stored response isLastItem then
        // reads.
        isSearchUser = false
        placeholder.showEmptySearchResults()
        showErrorToast(context!!, errorId, errorMsg)
        isLoading = false
        searchIfQueryChanged()
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        // Pull-to-refresh reruns the first page for the current text; with empty text or a running
        // request it only stops the spinner.
        requestConversations(animatedSearch.getText())
    }

    override fun onOpenConversationClicked(chatConversation: ChatConversationModel) {
        menuController.navigationController.goExistedChatRoom(chatConversation)
    }

    override fun onCreateConversationClicked(newUserConversationModel: NewUserConversationModel) {
        menuController.navigationController.goInitialChatRoom(newUserConversationModel)
    }

    override fun isDrawerEnabled() = false
}

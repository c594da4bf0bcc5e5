/*
 * Shows the user's chat conversations in a pull-to-refresh list, opens chat rooms from it, and
 * moves a conversation to the top when a message for it arrives. After the view exists, a
 * presenter is built and history is requested only if an account token exists; otherwise the login
 * screen is opened. Results come back through onConversationsReceived or onConversationsError.
 * While resumed, the fragment unregisters every listed conversation id through the presenter, and
 * on pause it registers them again, with isAppVisible recording which phase it is in. Subclasses
 * supply the layout and decide how the title is shown.
 */
package com.ralvevex.app13401.fragment.chat.history

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.activity.menu.NavigationController
import com.ralvevex.app13401.base.fragment.BaseFragment
import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13401.model.chat.search.chatconversation.fromMessage
import com.ralvevex.app13401.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app13401.model.settings.NavigationItem
import com.ralvevex.app13401.recycler.adapter.chat.ChatHistoryAdapter
import com.ralvevex.app13401.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.toast.showErrorToast
import com.ralvevex.app13401.view.RecyclerViewWithEmptyPlaceholder
import com.ralvevex.app13401.view.chatplaceholder.BaseChatPlaceholderView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

abstract class BaseChatHistoryFragment : BaseFragment(), ChatHistoryContract.View {

    /**
     * Each of these ids must exist in the layout inflated from layoutRes.
     */
    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)
    protected val placeholder: BaseChatPlaceholderView by view(R.id.empty_placeholder)
    private val startChatBtn: Button by view(R.id.start_chat)
    /**
     * Fallback used in onResume when the menu configuration has no usable CHAT title.
     */
    val title: String by lazy { getString(R.string.CHAT) }

    private lateinit var adapter: ChatHistoryAdapter
    private lateinit var presenter: ChatHistoryContract.Presenter

    protected lateinit var menuController: MenuController
    private lateinit var navigationController: NavigationController

    /**
     * True only between onResume and onPause, and decides whether newly seen conversation ids are
     * unregistered at once.
     */
    private var isAppVisible = false
    /**
     * Set by any scroll callback and not cleared in this class; once set, every incoming message
     * smooth-scrolls the list to position 0.
     */
    private var shouldAnchorFirstMessage = false

    abstract val layoutRes: Int

    abstract fun setTitle(title: String?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the options menu callbacks below are not invoked for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host activity does not implement
        // MenuController.
        menuController = activity as MenuController
        navigationController = menuController.navigationController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // Presenter and adapter are lateinit and assigned here, so anything that calls them before
        // onViewCreated throws UninitializedPropertyAccessException.
        presenter = ChatHistoryPresenter(this, menuController)

        startChatBtn.setOnClickListener { startChatWithAdmin() }

        initRecycler()

        // Without a token there is nothing to load, so the user is sent to sign in and the list
        // stays empty.
        if (menuController.accountManager.isTokenExist()) {
            requestChatHistory()
        } else {
            navigationController.goLoginSignIn()
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop, so chat events are delivered only while the
        // fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun isDrawerEnabled(): Boolean {
        return true
    }

    private fun initRecycler() {
        Timber.d("initRecycler")

        adapter = ChatHistoryAdapter(menuController)

        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                shouldAnchorFirstMessage = true
            }
        })

        recycler.setHasFixedSize(true)
        // The placeholder is shown by the recycler whenever the adapter holds no rows.
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = LinearLayoutManager(activity)
        recycler.adapter = adapter

        refreshLayout.setColorSchemeColors(menuController.brandColor)
        // The fragment itself handles the swipe gesture through onRefresh.
        refreshLayout.setOnRefreshListener(this)
    }

    override fun getPresenter(): BasePresenter {
        return presenter
    }

    private fun requestChatHistory() {
        Timber.d("requestChatHistory")
        // The spinner is hidden before the request starts, not when data arrives.
        refreshLayout.isRefreshing = false
        presenter.requestChatHistory()
    }

    override fun onConversationsReceived(conversations: List<ChatConversationModel>) {
        Timber.d("onConversationsReceived")
        // An empty result shows the support container. Otherwise addAll replaces the existing
        // rows with the received conversations.
        if (conversations.isEmpty()) {
            placeholder.showSupportContainer()
        } else {
            adapter.addAll(conversations)
            // When paused, the new ids are left alone here; onResume unregisters them later.
            if (isAppVisible) {
                unsubscribeFromAllChatNotifications()
            }
        }
    }

    override fun onConversationsError(errorId: Int?, errorMsg: String?) {
        Timber.e("onConversationsError")
        refreshLayout.isRefreshing = false
        placeholder.showSupportContainer()
        // The double-bang throws if the fragment has no context when the error arrives.
        showErrorToast(context!!, errorId, errorMsg)
    }

    private fun scrollToFirstMessageIfNeeded() {
        if (shouldAnchorFirstMessage) {
            recycler.smoothScrollToPosition(0)
        }
    }

    private fun unsubscribeFromAllChatNotifications() {
        Timber.d("unsubscribeFromAllChatNotifications")
        adapter.getConversations().forEach { presenter.unregisterChat(it.id) }
    }

    private fun subscribeToAllChatNotifications() {
        Timber.d("subscribeToAllChatNotifications")
        adapter.getConversations().forEach { presenter.registerChat(it.id) }
    }

    /**
     * Runs on the main thread. Example: rows [A, B, C] and a message for C: C gets the message as
     * lastMessage, row 2 is redrawn with the event as payload, C is moved to index 0 giving [C, A,
     * B], and notifyItemMoved(2, 0) is sent. Edits go to the list returned by getConversations and
     * are then reported with notify calls.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatMessageReceived(event: ChatMessageReceivedEvent) {
        val conversations = adapter.getConversations()
        val newMessage = event.chatMessage

        val indexedConversation: IndexedValue<ChatConversationModel>? =
                conversations.withIndex().firstOrNull { newMessage.conversationId == it.value.id }

        if (indexedConversation != null) {
            val index = indexedConversation.index
            val model = indexedConversation.value
            model.lastMessage = newMessage
            adapter.notifyItemChanged(index, event)
            conversations.removeAt(index)
            conversations.add(0, model)
            adapter.notifyItemMoved(index, 0)
            scrollToFirstMessageIfNeeded()
        } else {
            // True when the list already had rows before this insert; an empty list takes the
            // notifyDataSetChanged branch instead of a single insertion.
            val notNewMessage = !conversations.isEmpty()
            val model = fromMessage(newMessage)
            conversations.add(0, model)
            if (isAppVisible) {
                // Same rule as on load: only while resumed is the new conversation id
                // unregistered.
                presenter.unregisterChat(model.id)
            }
            if (notNewMessage) {
                adapter.notifyItemInserted(0)
            } else {
                adapter.notifyDataSetChanged()
            }
            scrollToFirstMessageIfNeeded()
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        isAppVisible = true
        // Runs on every resume, so ids registered during the last pause are unregistered again.
        unsubscribeFromAllChatNotifications()
        // A null or empty title from the menu configuration falls back to the CHAT string.
        setTitle(takeIfNotNullNorEmpty(menuController.menuConfigStorage
                .findNavigationItemTitleByType(NavigationItem.MenuType.CHAT)) ?: title)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        isAppVisible = false
        // Every listed conversation is registered again while the fragment is not in the
        // foreground.
        subscribeToAllChatNotifications()
        // Stops any running spinner and its animation so it is not left spinning.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun onStop() {
        super.onStop()
        // Must mirror the register in onStart.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Pull-to-refresh reloads the full history through the same path as the first load.
     */
    override fun onRefresh() {
        Timber.d("onRefresh")
        requestChatHistory()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_fragment_chat_history, menu)
        // Menu items are inflated before delegating to the superclass.
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Both items are handled here and return true; any other id returns false and is left
            // unhandled.
            R.id.menu_item_chat_with_admin -> {
                startChatWithAdmin()
                return true
            }
            R.id.menu_item_search_user -> {
                navigationController.goChatSearch()
                return true
            }
        }

        return false
    }

    /**
     * Reuses the first CLIENT_TO_ADMIN conversation already in the list; if there is none, a new
     * admin chat room is opened instead.
     */
    private fun startChatWithAdmin() {
        val adminConversation = adapter.getConversations()
                .firstOrNull { it.type == ChatConversationModel.Type.CLIENT_TO_ADMIN }

        if (adminConversation != null) {
            navigationController.goExistedChatRoom(adminConversation)
        } else {
            navigationController.goAdminChatRoom()
        }
    }

    companion object {

        /**
         * Tag built from the class's simple name.
         */
        val TAG = BaseChatHistoryFragment::class.java.simpleName
    }
}

/*
 * Shows the user's notifications as a list inside a card. When the fragment attaches, it takes the
 * host as a MenuController. Once the view exists, it sets up the list with a divider and an
 * adapter, then creates a MyNotificationPresenter and asks it for the list. onNotificationReceived
 * shows the card and fills the adapter for a non-empty list, and hides the card for an empty one.
 */
package com.ralvevex.app13401.fragment.history.mynotification

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.base.fragment.BaseFragment
import com.ralvevex.app13401.model.account.mynotoficationmodel.MyNotificationModel
import com.ralvevex.app13401.recycler.adapter.notification.ProfileNotificationAdapter
import com.ralvevex.app13401.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13401.util.extension.android.gone
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.extension.android.visible
import timber.log.Timber

class MyNotificationFragment : BaseFragment(), MyNotificationContract.View {
    private val card: CardView by view(R.id.card)
    private val recycler: RecyclerView by view(R.id.recycler)
    /**
     * Set in onAttach, and shared by the adapter and the presenter.
     */
    private lateinit var menuController: MenuController
    /**
     * Assigned only in onViewCreated, so calling getPresenter before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: MyNotificationContract.Presenter
    override fun getPresenter(): MyNotificationContract.Presenter {
        return presenter
    }

    private lateinit var recyclerAdapter: ProfileNotificationAdapter
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement MenuController; any other host throws
        // ClassCastException at attach time.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_history_recycler_layout_blueberry, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        recycler.addItemDecoration(LineDividerItemDecorator(ContextCompat.getDrawable(recycler.context!!, R.drawable.recycler_profile_line_divider)))
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        // The adapter must exist before the request below, because onNotificationReceived writes
        // into recyclerAdapter.
        recyclerAdapter = ProfileNotificationAdapter(menuController)
        recycler.adapter = recyclerAdapter
        presenter = MyNotificationPresenter(this, menuController)
        presenter.requestMyNotificationList()
    }

    override fun onNotificationReceived(notifications: List<MyNotificationModel>) {
        if (notifications.isNotEmpty()) {
            card.visible()
            recyclerAdapter.setNotification(notifications)
        } else {
            // The adapter is not cleared here, so items from an earlier non-empty result stay in
            // it while the card is hidden.
            card.gone()
        }
    }

    companion object {
        /**
         * Takes no arguments, and the fragment reads none.
         */
        fun newInstance(): MyNotificationFragment {
            return MyNotificationFragment()
        }
    }
}

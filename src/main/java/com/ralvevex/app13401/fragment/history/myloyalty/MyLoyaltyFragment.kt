/*
 * Shows the user's loyalty entries in a recycler inside a card. onAttach takes the host as
 * MenuController. onViewCreated then sets up the list with a divider and an adapter, creates the
 * presenter and asks it for the list. The presenter answers through onLoyaltyReceived. The card is
 * shown with the entries when the list has items and hidden when it is empty. getPresenter only
 * works after onViewCreated, because presenter is lateinit.
 */
package com.ralvevex.app13401.fragment.history.myloyalty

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
import com.ralvevex.app13401.model.account.MyLoyaltyModel
import com.ralvevex.app13401.recycler.adapter.loyalty.ProfileLoyaltyAdapter
import com.ralvevex.app13401.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13401.util.extension.android.gone
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.extension.android.visible

import timber.log.Timber

class MyLoyaltyFragment : BaseFragment(), MyLoyaltyContract.View {

    private lateinit var menuController: MenuController
    private lateinit var presenter: MyLoyaltyContract.Presenter
    private lateinit var recyclerAdapter: ProfileLoyaltyAdapter
    override fun getPresenter(): MyLoyaltyContract.Presenter = presenter
    private val card: CardView by view(R.id.card)
    private val recycler: RecyclerView by view(R.id.recycler)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement MenuController, or this cast throws ClassCastException;
        // onViewCreated needs this value.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_history_recycler_layout_blueberry, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        val divider = ContextCompat.getDrawable(recycler.context, R.drawable.recycler_profile_line_divider)
        recycler.addItemDecoration(LineDividerItemDecorator(divider))
        recycler.layoutManager = LinearLayoutManager(activity)
        // The adapter is attached before the request is made, so onLoyaltyReceived always finds
        // recyclerAdapter initialised.
        recyclerAdapter = ProfileLoyaltyAdapter(menuController)
        recycler.adapter = recyclerAdapter
        presenter = MyLoyaltyPresenter(this, menuController)
        presenter.requestMyLoyaltyList()
    }

    override fun onLoyaltyReceived(loyalties: List<MyLoyaltyModel>) {
        // An empty list hides the whole card rather than showing an empty recycler.
        if (loyalties.isNotEmpty()) {
            card.visible()
            recyclerAdapter.setLoyalties(loyalties)
        }
        else card.gone()
    }

    companion object {

        fun newInstance(): MyLoyaltyFragment {
            return MyLoyaltyFragment()
        }
    }
}

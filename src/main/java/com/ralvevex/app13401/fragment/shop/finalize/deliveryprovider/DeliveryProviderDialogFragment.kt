package com.ralvevex.app13401.fragment.shop.finalize.deliveryprovider

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app13401.recycler.adapter.shop.finalize.delivery.DeliveryProviderRecyclerAdapter

/**
 * Lists the delivery providers of the checkout with their shipping prices; a tap hands the picked
 * provider to onSelectProviderListener.
 */
class DeliveryProviderDialogFragment : DialogFragment() {

    private lateinit var menuController: MenuController
    private lateinit var providers: ArrayList<DeliveryProvider>
    private lateinit var onSelectProviderListener: (DeliveryProvider) -> Unit

    /**
     * Kept over the dialog's shows, so the row picked last stays marked when it opens again.
     */
    private val providersAdapter by lazy {
        DeliveryProviderRecyclerAdapter(menuController, onSelectProviderListener).apply { addAll(providers) }
    }

    companion object {
        val TAG: String = DeliveryProviderDialogFragment::class.java.name

        fun newInstance(providers: ArrayList<DeliveryProvider>,
                        onSelectProviderListener: (DeliveryProvider) -> Unit) =
                DeliveryProviderDialogFragment().apply {
                    this.providers = providers
                    this.onSelectProviderListener = onSelectProviderListener
                }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Made again by the system (a rotation), it has no providers or listener: it closes, and
        // the checkout's delivery button opens a new one.
        if (!::providers.isInitialized) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            if (!::providers.isInitialized) null else RecyclerView(inflater.context).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = providersAdapter
            }
}

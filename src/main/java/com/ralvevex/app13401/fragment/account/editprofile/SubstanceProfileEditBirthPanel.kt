/*
 * Shows a bottom sheet with a horizontal list of the character sequences given through setData,
 * and turns a tap on any item into a call to the listener's Int callback followed by closing the
 * sheet. setData must run before the sheet's view is created, because onViewCreated reads the list
 * back out of the fragment arguments. The hosting context must implement MenuController.
 */
package com.ralvevex.app13401.fragment.account.editprofile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.recycler.adapter.profileedit.SubstanceProfileEditBirthAdapter
import com.ralvevex.app13401.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.app13401.util.extension.android.view
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class SubstanceProfileEditBirthPanel : BottomSheetDialogFragment() {
    private lateinit var recyclerAdapter: SubstanceProfileEditBirthAdapter
    private lateinit var menuController: MenuController

    /**
     * Must be set through setOnPanelItemClickListener before any item is tapped, or a tap only
     * closes the panel.
     */
    private lateinit var onPanelItemClickListener: (resultCode: Int) -> Unit
    
    private val recyclerData by view<RecyclerView>(R.id.recycler_birth_data)
    
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host context does not implement MenuController.
        menuController = context as MenuController
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_profile_edit_birth_panel, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()

        // The arguments bundle itself must exist, so setData is required; only a missing list
        // under the key falls back to an empty one.
        val listData = arguments!!.getCharSequenceArrayList(EXTRA_LIST_DATA)?.toList() ?: emptyList()
        recyclerAdapter.setItems(listData)
    }

    /**
     * Runs before setItems in onViewCreated because it is what creates recyclerAdapter.
     */
    private fun initRecyclerView() = recyclerData.apply {
        setHasFixedSize(true)
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerAdapter = SubstanceProfileEditBirthAdapter {
            // Without this check, a tap before setOnPanelItemClickListener would throw on the
            // uninitialized property; dismiss still runs either way.
            if (this@SubstanceProfileEditBirthPanel::onPanelItemClickListener.isInitialized) {
                onPanelItemClickListener(it)
            }
            dismiss()
        }
        addItemDecoration(HorizontalSpaceItemDecoration(context))
        adapter = recyclerAdapter
    }

    companion object {
        val TAG: String = SubstanceProfileEditBirthPanel::class.java.simpleName
        private const val EXTRA_LIST_DATA = "EXTRA_LIST_DATA"

        /**
         * Returns a panel with no arguments, so callers still have to call setData before showing
         * it.
         */
        fun newInstance(): SubstanceProfileEditBirthPanel {
            return SubstanceProfileEditBirthPanel()
        }
    }

    fun setOnPanelItemClickListener(onPanelItemClickListener: (resultCode: Int) -> Unit) {
        this.onPanelItemClickListener = onPanelItemClickListener
    }

    fun setData(values: List<CharSequence>) {
        arguments = Bundle().apply {
            // Throws ClassCastException unless the list passed in is a java.util.ArrayList at
            // runtime.
            putCharSequenceArrayList(EXTRA_LIST_DATA, values as ArrayList<CharSequence>)
        }
    }
}

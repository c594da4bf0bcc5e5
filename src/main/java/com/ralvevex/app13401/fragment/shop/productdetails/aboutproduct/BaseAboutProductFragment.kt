/*
 * Shows a product's list of Description items in a vertical RecyclerView, while subclasses supply
 * the layout, the options menu and where the title goes. A subclass's newInstance stores the list
 * in the fragment arguments through getArgumentsBundle. onViewCreated reads the list back under
 * the same key, calls setTitle and then builds the recycler. The host activity, captured in
 * onCreate as menuController, is shared with the adapter and with the cart counter refresh in
 * onPrepareOptionsMenu.
 */
package com.ralvevex.app13401.fragment.shop.productdetails.aboutproduct

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuActivity
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13401.model.shop.productdetails.Description
import com.ralvevex.app13401.recycler.adapter.shop.AboutProductRecyclerAdapter
import com.ralvevex.app13401.util.extension.android.view
import timber.log.Timber

abstract class BaseAboutProductFragment : Fragment(), OnDrawerOptionEnabled {

    private val aboutProductRv: RecyclerView by view(R.id.about_product_recycler)

    protected lateinit var menuController: MenuController
    /**
     * Stays null until onViewCreated runs, and stays null if the fragment has no arguments or the
     * key is absent.
     */
    private var aboutProductModels: ArrayList<Description>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu and onPrepareOptionsMenu are not invoked, so the
        // cart menu and its counter would not appear.
        setHasOptionsMenu(true)
        // The host must be a MenuActivity, or this cast throws ClassCastException; menuController
        // is ready before any view callback runs.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The key must match the one getArgumentsBundle writes, or the list comes back null and
        // nothing is shown.
        aboutProductModels = arguments?.getParcelableArrayList<Description>(DETAILS_LIST_PREF)
        // The view already exists at this point, so a subclass's setTitle can call requireView
        // safely.
        this.setTitle(getString(R.string.DETAILS))
        initRecycler()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(getMenuId(), menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Runs each time the menu is prepared, so the counter tracks cart changes through the
        // shared controller.
        menuController.productCartManager.updateCounter(menu, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    protected abstract fun setTitle(title: String)

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    @MenuRes
    protected abstract fun getMenuId(): Int

    private fun initRecycler() {
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val adapter = AboutProductRecyclerAdapter(menuController)
        aboutProductModels?.let {
            // For an empty list this returns from initRecycler, leaving the RecyclerView with no
            // layout manager or adapter.
            if (it.isEmpty()) return
            aboutProductRv.apply {
                this.layoutManager = layoutManager
                this.adapter = adapter
            }
            // The data is passed only after the adapter is attached to the RecyclerView.
            adapter.updateList(it)
        }
    }

    protected fun getArgumentsBundle(aboutProductModels: List<Description>): Bundle {
        val bundle = Bundle()
        // putParcelableArrayList accepts only an ArrayList, so any List is copied into one here.
        bundle.putParcelableArrayList(DETAILS_LIST_PREF, ArrayList(aboutProductModels))
        return bundle
    }

    override fun isDrawerEnabled(): Boolean = false

    companion object {
        private const val DETAILS_LIST_PREF = "DETAILS_LIST_PREF"
        val TAG: String = BaseAboutProductFragment::class.java.name
    }

}

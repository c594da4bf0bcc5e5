/*
 * Shared setup for the essential-style product lists: a two-column grid, one toolbar and status
 * bar initialiser, and one menu, leaving subclasses to supply only their layout.
 */
package com.ralvevex.app13401.fragment.shop.productlist

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.initEssentialStyleToolbarAndStatusBar

abstract class BaseEssentialStyleProductListFragment : BaseProductListFragment() {

    private val statusBar: View by view(R.id.status_bar)

    /**
     * Built lazily on first use, so the context is read only when the base class asks for the
     * layout manager; span count 2 puts two products in each row.
     */
    private val layoutManager by lazy { GridLayoutManager(context, 2) }
    override fun getChildLayoutManager(): GridLayoutManager = layoutManager

    override fun findLastCompletelyVisibleItemPosition() = layoutManager.findLastVisibleItemPosition()

    override fun initToolbar() = initEssentialStyleToolbarAndStatusBar(
            menuController, toolbar, statusBar)

    override fun setTitle(title: String) { toolbar.title = title }

    override fun getMenuLayoutId() = R.menu.menu_blueberry_product_list

}

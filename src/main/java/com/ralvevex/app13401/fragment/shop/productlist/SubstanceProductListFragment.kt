/*
 * Substance-styled product list built on a single-column list and a SubstanceToolbarLayout whose
 * title shows the category name. Unlike the essential-style fragments, it turns on its options
 * menu in onCreate. It sets its own title before passing both toolbars to initSubstanceToolbar.
 */
package com.ralvevex.app13401.fragment.shop.productlist

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.shop.ShopCategoryModel
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.initSubstanceToolbar
import com.ralvevex.app13401.view.substance.SubstanceToolbarLayout
import kotlin.jvm.JvmStatic

class SubstanceProductListFragment : BaseProductListFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    /**
     * Lazy, so it is built with the fragment's context only when first requested; by default
     * LinearLayoutManager lays items out vertically.
     */
    private val layoutManager by lazy { LinearLayoutManager(context) }
    override fun getChildLayoutManager(): RecyclerView.LayoutManager? = layoutManager

    /**
     * Counts only items that are fully on screen, so a partly visible last item is not reported.
     */
    override fun findLastCompletelyVisibleItemPosition() = layoutManager.findLastCompletelyVisibleItemPosition()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, the fragment's menu items are not added to the host's options menu.
        setHasOptionsMenu(true)
    }

    override fun initToolbar() {
        // The title is set before the toolbar is initialised.
        setTitle(shopCategory.name)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    /**
     * Made public so callers outside the fragment hierarchy can change it; the text goes to the
     * substance toolbar rather than the plain toolbar.
     */
    public override fun setTitle(title: String) { substanceToolbar.title = title }

    override val layoutResId get() = R.layout.fragment_product_list_substance

    override fun getMenuLayoutId() = R.menu.menu_substance_product_list

    companion object {
        @JvmStatic
        fun newInstance(category: ShopCategoryModel) =
                SubstanceProductListFragment().apply {
                    arguments = getCategoryArgumentsBundle(category)
                }
    }

}

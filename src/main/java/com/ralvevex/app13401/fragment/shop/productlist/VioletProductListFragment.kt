/*
 * Violet-styled grid list that adds item spacing, a no-results message naming the category, and an
 * items-found count that is shown only while a filtered list is displayed. It extends the
 * essential-style grid. Through the base class's state sync, it updates the count label each time
 * the UI state changes.
 */
package com.ralvevex.app13401.fragment.shop.productlist

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.shop.ShopCategoryModel
import com.ralvevex.app13401.recycler.decoration.VioletProductListSpacesItemDecoration
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.extension.android.visibleIf
import kotlin.jvm.JvmStatic

class VioletProductListFragment : BaseEssentialStyleProductListFragment() {

    private val noResultsMessageView: TextView by view(R.id.no_results_found_message_view)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Dimensions are truncated to whole pixels, and the last argument 2 equals the grid span
        // set in the base class.
        recyclerView.addItemDecoration(VioletProductListSpacesItemDecoration(
                resources.getDimension(R.dimen.violet_product_padding).toInt(),
                resources.getDimension(R.dimen.violet_product_padding_top_bottom).toInt(),
                resources.getDimension(R.dimen.violet_product_padding_rigth_left).toInt(), 2))

        noResultsMessageView.text = getString(R.string.SHOP_SEARCH_FAILED_PATTERN, shopCategory.name)
        // Shows the loading state as soon as the view exists.
        showLoading()
    }

    override fun syncUiWithCurrentState(uiState: BaseProductListFragment.UiState) {
        super.syncUiWithCurrentState(uiState)
        // view!! throws if this runs while the fragment has no view.
        val itemsFoundLabel = view!!.findViewById<TextView>(R.id.itemsFoundLabel)
        itemsFoundLabel.visibleIf(uiState == BaseProductListFragment.UiState.SHOW_FILTERED_LIST)
        // itemCount both chooses the plural form and fills the number placeholder; in English, 1
        // gives the singular form with 1, and 5 gives the plural form with 5.
        itemsFoundLabel.text = itemsFoundLabel.resources.getQuantityString(
                R.plurals.ITEM_FOUND,
                itemCount,
                itemCount)
    }

    override val layoutResId get() = R.layout.fragment_product_list_violet

    companion object {
        @JvmStatic
        fun newInstance(category: ShopCategoryModel) =
                VioletProductListFragment().apply {
                    arguments = getCategoryArgumentsBundle(category)
                }
    }

}

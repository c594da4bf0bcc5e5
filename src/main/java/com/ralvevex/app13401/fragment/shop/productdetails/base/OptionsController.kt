/*
 * Lays out a product's options in a grid whose column count and per-item spans come from measuring
 * a hidden text view. The adapter is built at construction, but the layout manager and adapter are
 * attached only just before the first draw, when the RecyclerView has a width. A data observer
 * copies the adapter's selected dimension into the product model whenever the adapter reports a
 * full change.
 */
package com.ralvevex.app13401.fragment.shop.productdetails.base

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.shop.productdetails.optionslist.ProductOptionsAdapter
import com.ralvevex.app13401.model.shop.productdetails.OptionsTable
import com.ralvevex.app13401.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app13401.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13401.util.extension.android.doOnPreDraw

import kotlin.math.floor
import kotlin.math.min

class OptionsController(private val productModel: BaseProductModel,
                        private val productOptionsRv: RecyclerView,
                        menuController: MenuController) {
    /**
     * This is valid only after the pre-draw step has set a GridLayoutManager, because reading it
     * earlier fails the cast.
     */
    private val maxSpanCount: Int
        get() = (productOptionsRv.layoutManager as GridLayoutManager).spanCount

    private val spanWidth: Float
        get() = productOptionsRv.width * 1f / maxSpanCount

    private lateinit var productOptionsAdapter: ProductOptionsAdapter
    private val dummyTextItem: TextView

    /**
     * Only onChanged is overridden, so the selection is synced on whole-data notifications but not
     * on item-range ones.
     */
    private val pickedDimensionObserver = object : RecyclerView.AdapterDataObserver() {

        override fun onChanged() {
            productModel.pickedDimension = productOptionsAdapter.selectedDimension
        }
    }

    val selectedDimension: Dimension?
        get() = productOptionsAdapter.selectedDimension

    val hasUnselectedOption: Boolean
        get() = productOptionsAdapter.hasUnselectedOption

    init {
        // The product must have dimensions, because a null list throws here.
        val optionsTable = OptionsTable(productModel.dimensions!!)
        productOptionsAdapter = ProductOptionsAdapter(optionsTable, menuController).apply {
            registerAdapterDataObserver(pickedDimensionObserver)
        }
        val parentView = productOptionsRv.parent as ViewGroup
        // This off-screen view is reused to measure option text, so it must exist before itemWidth
        // is read.
        dummyTextItem = productOptionsAdapter.createTextOptionView(parentView)
        productOptionsRv.doOnPreDraw {
            it.layoutManager = createOptionsLayoutManager(productOptionsRv)
            it.adapter = productOptionsAdapter
        }
    }

    private fun createOptionsLayoutManager(view: ViewGroup): GridLayoutManager {
        // This uses integer division, so a width of 1080 and an item width of 250 give 4 columns.
        // The item width is measured with whatever text the dummy view holds at that moment.
        val columnsCount = view.width / itemWidth
        productOptionsAdapter.maxSpanCount = columnsCount
        return GridLayoutManager(view.context, columnsCount).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {

                // Type 0 fills the whole row, type 1 is sized by its text, type 2 takes one column
                override fun getSpanSize(position: Int): Int {
                    val viewType = productOptionsAdapter.getItemViewType(position)
                    return when (viewType) {
                        0 -> maxSpanCount
                        1 -> calculateSpanSizeForText(position)
                        2 -> 1
                        else -> throw IllegalStateException("Unexpected item type=$viewType")
                    }
                }
            }
        }
    }

    private fun calculateSpanSizeForText(position: Int): Int {
        val optionsItem = productOptionsAdapter.getItem(position)
        dummyTextItem.text = optionsItem?.value
        // For example, a RecyclerView 1000 px wide with 4 columns gives a spanWidth of 250. Text
        // 300 px wide then gives floor(1.2) + 1 = 2 spans, and text 1200 px wide gives 5, which is
        // capped to 4.
        val columnsForItem = floor(itemWidth.toDouble() / spanWidth).toInt()
        return min(columnsForItem + 1, maxSpanCount)
    }

    private val itemWidth: Int
        get() {
            dummyTextItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            // The dummy view's layout params must be margin params, or this cast fails.
            val margins = dummyTextItem.layoutParams as ViewGroup.MarginLayoutParams
            val horizontalMargins = margins.leftMargin + margins.rightMargin
            return dummyTextItem.measuredWidth + horizontalMargins
        }

}

/*
 * Base for product lists that can be narrowed by a name search. It keeps the full product list and
 * a derived filtered list, and subclasses bind rows through getItem. Each change to the data
 * reapplies the last query, so the shown rows stay in step with the data. Row count and lookup by
 * position both use the filtered list.
 */
package com.ralvevex.app13401.recycler.adapter.shop

import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.model.shop.productdetails.product.ProductModel

abstract class FilterableProductsListAdapter<T : RecyclerView.ViewHolder>() : RecyclerView.Adapter<T>() {

    private val productsList = mutableListOf<ProductModel>()
    /**
     * This points at the full list itself until filterList first runs; after that it is a separate
     * filtered copy.
     */
    private var filteredProducts: List<ProductModel> = productsList

    var filterQueue = ""
        private set

    val isEmpty: Boolean
        get() = filteredProducts.isEmpty()

    /**
     * The id is taken from the full list, so an active filter does not change it. On an empty list
     * this throws, because lastIndex is -1.
     */
    fun getLastItemId(): Int = productsList[productsList.lastIndex].id

    fun setData(productModels: List<ProductModel>) {
        productsList.clear()
        productsList.addAll(productModels)
        // Reapplying the stored query keeps the current search after new data arrives; filterList
        // also requests the redraw.
        filterList(filterQueue)
        notifyDataSetChanged()
    }

    fun updateProduct(productModel: ProductModel) {
        val index = productsList.indexOfFirst {
            it.id == productModel.id
        }
        // An id that is not in the list leaves everything unchanged. On a match, filterList does
        // the redraw.
        if (index != -1) {
            productsList[index] = productModel
            // the shown list is a filtered copy, so rebuild it
            filterList(filterQueue)
        }
    }

    fun appendData(productModels: List<ProductModel>) {
        productsList.addAll(productModels)
        filterList(filterQueue)
        notifyDataSetChanged()
    }

    /**
     * Only the product name is trimmed; the query is used as given apart from lower-casing. For
     * example, "Tea" matches the name " Green tea ". A null name becomes an empty string, which
     * only an empty query matches.
     */
    fun filterList(queue: String) {
        filterQueue = queue
        // The product name and the query are compared in lower case; an empty query keeps every
        // product.
        filteredProducts = productsList
                .filter { it.name.orEmpty().toLowerCase().trim().contains(queue.toLowerCase()) }
        notifyDataSetChanged()
    }

    fun getItem(position: Int): ProductModel = filteredProducts[position]

    override fun getItemCount(): Int = filteredProducts.size
}

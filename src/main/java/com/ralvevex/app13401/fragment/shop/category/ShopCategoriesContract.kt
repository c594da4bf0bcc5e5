/*
 * Defines the link between the category screen and its presenter: the view asks
 * requestShopCategories for a parent id, null meaning top level, and the answer comes back through
 * the view's success or error callback.
 */
package com.ralvevex.app13401.fragment.shop.category

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13401.model.shop.ShopCategoryModel

interface ShopCategoriesContract {

    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {
        fun onShopCategoriesRequestSuccess(shopCategories: List<ShopCategoryModel>)
        fun onShopCategoriesRequestError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        internal abstract fun requestShopCategories(parentId: Int?)
    }
}

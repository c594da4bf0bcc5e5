/*
 * Defines the contract between the product-details screen and its presenter. The presenter loads
 * product data and changes the wish list, and it answers through the view's callbacks with either
 * a result or an error id and message.
 */
package com.ralvevex.app13401.fragment.shop.productdetails.base

import com.ralvevex.app13401.adapter.PhotosAdapter
import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13401.model.shop.DimensionsModel
import com.ralvevex.app13401.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13401.view.ItemPickerView

interface BaseProductDetailsContract {

    /**
     * Besides these callbacks, the view also takes photo clicks, drawer option changes and
     * dimension picks through the listener interfaces it extends.
     */
    interface View : PhotosAdapter.OnPhotoClickedListener,
            OnDrawerOptionEnabled,
            ItemPickerView.OnDimensionItemSelected {

        fun onGetDimensionsSuccess(dimensionsModels: List<DimensionsModel>)
        fun onProductInfoReceived(product: ProductModel)

        fun showErrorToast(errorId: Int?, errorMsg: String?)

        fun toggleWishListButton()
    }

    abstract class Presenter : BasePresenter() {

        abstract fun getDimensions(productModel: ProductModel)
        abstract fun requestProductInfo(productId: Int)
        abstract fun requestAddToWishList(productId: Int)
        abstract fun requestRemoveFromWishList(productId: Int)
    }
}

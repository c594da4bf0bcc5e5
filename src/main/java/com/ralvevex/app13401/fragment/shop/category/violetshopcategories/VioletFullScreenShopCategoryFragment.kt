/*
 * Shows a single shop category full screen in the violet style. The category name and image fill a
 * header below an action bar built on the layout's toolbar. newInstance packs the optional
 * category into the arguments. After the toolbar is set up, initCategories fills the header from
 * parentCategory.
 */
package com.ralvevex.app13401.fragment.shop.category.violetshopcategories

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuActivity
import com.ralvevex.app13401.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app13401.model.shop.ShopCategoryModel
import com.ralvevex.app13401.util.initActionBar

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

import timber.log.Timber

class VioletFullScreenShopCategoryFragment : BaseShopCategoriesFragment() {

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(shopCategoryModel: ShopCategoryModel? = null) =
            VioletFullScreenShopCategoryFragment().apply {
                arguments = getArgumentsBundle(shopCategoryModel)
            }
    }

    override fun getLayoutId() = R.layout.fragment_violet_full_screen_shop_category

    override fun getMenuLayoutId() = R.menu.menu_blueberry_cart

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // menuController is assigned from the host here, so the host must be a MenuActivity or
        // this cast throws. Later lifecycle methods rely on this value.
        menuController = activity as MenuActivity
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        initActionBar(menuController, toolbar)

        initCategories()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        // The toolbar title is cleared on every resume, so the only visible category name is the
        // header text.
        toolbar.title = ""
    }

    private fun initCategories() {
        // When parentCategory is null nothing happens, and the title and image views keep whatever
        // the layout gives them.
        parentCategory?.let { parentCategory ->
            requireView().findViewById<TextView>(R.id.categoryTitle).text = parentCategory.name
            // The category image loads into the header view, and the violet placeholder shows
            // until it arrives.
            menuController.imageDownloader.downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(
                parentCategory.imageName,
                R.drawable.ic_violet_big_placeholder,
                requireView().findViewById<ImageView>(R.id.categoryImage)
            )
        }
    }
}

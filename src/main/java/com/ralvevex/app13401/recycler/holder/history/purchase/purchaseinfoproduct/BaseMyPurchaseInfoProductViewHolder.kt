/*
 * Shows one purchased product in a purchase detail list: its image, name, formatted price,
 * quantity text and an optional nested list of its components. The nested RecyclerView and its
 * MyPurchaseInfoIngredientAdapter are created once in init, before any bind. The same adapter is
 * refilled on each bindModel call. bindModel forwards to the overridable initContent, which
 * subclasses extend.
 */
package com.ralvevex.app13401.recycler.holder.history.purchase.purchaseinfoproduct

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.history.PurchaseAppProduct
import com.ralvevex.app13401.recycler.adapter.profile.MyPurchaseInfoIngredientAdapter
import com.ralvevex.app13401.util.formatPrice
import com.ralvevex.app13401.util.extension.android.gone
import com.ralvevex.app13401.util.extension.android.visible

abstract class BaseMyPurchaseInfoProductViewHolder (root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root) {
    private lateinit var recyclerAdapter: MyPurchaseInfoIngredientAdapter
    private val productIv: ImageView = root.findViewById<ImageView>(R.id.product_image)
    private val productTitleTv: TextView = root.findViewById<TextView>(R.id.product_title)
    private val productPriceTv: TextView = root.findViewById<TextView>(R.id.product_price)
    private val ingredientsTitleTv: TextView = root.findViewById<TextView>(R.id.ingredients_title)
    private val ingredientTv: RecyclerView = root.findViewById<RecyclerView>(R.id.ingredient_recycler)
    private val productsAmountTv: TextView = root.findViewById<TextView>(R.id.products_amount)

    /**
     * Must stay below the view properties, because Kotlin runs property initializers and init
     * blocks in declaration order, so ingredientTv is already set when initRecycler uses it.
     */
    init {
        initRecycler()
    }

    fun bindModel(model: PurchaseAppProduct) {
        initContent(model)
    }

    protected open fun initContent(model: PurchaseAppProduct): Any {
        menuController.imageDownloader.downloadArtyGeekImage(productIv, model.imageName,
                menuController.mainTemplate.getPlaceholderImage())
        productTitleTv.text = model.name
        productPriceTv.text = formatPrice(model.currency, model.price)
        productsAmountTv.text = productsAmountTv.context.resources
                .getString(R.string.Q_TY_WITH_NUMBER, model.amount)
        // A non-empty list shows the section and fills the adapter. An empty list makes let return
        // null, so the elvis falls into run and hides the title and the recycler; a null
        // productComponents hides them the same way. For example, zero components leads to the
        // hidden branch, while two components leads to the visible branch.
        return model.productComponents?.let {ingredients ->
            if (ingredients.isNotEmpty()) {
                // Both views are shown again here because a recycled holder may have hidden them
                // for an earlier product that had no components.
                ingredientsTitleTv.visible()
                ingredientTv.visible()
                recyclerAdapter.setModelList(model.productComponents)
            } else {
                null
            }
        } ?: run {
            ingredientsTitleTv.gone()
            ingredientTv.gone()
        }
    }

    private fun initRecycler() = ingredientTv.apply {
        setHasFixedSize(true)
        layoutManager = LinearLayoutManager(context)
        recyclerAdapter = MyPurchaseInfoIngredientAdapter(menuController)
        adapter = recyclerAdapter
    }
}

/*
 * Purchase detail screen in the Substance style, built on the shared base fragment. It uses its
 * own layout, shorter date and id string resources and divider drawable, and drives a custom
 * SubstanceToolbarLayout alongside the base toolbar. The item count and the total price go into
 * two separate views. Shipping and discount are returned as bare formatted prices with no label
 * text.
 */
package com.ralvevex.app13401.fragment.history.mypurchaseinfo

import android.widget.TextView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.settings.Currency
import com.ralvevex.app13401.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13401.util.formatPrice
import com.ralvevex.app13401.util.initSubstanceToolbar
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.view.substance.SubstanceToolbarLayout

class SubstanceMyPurchaseInfoFragment : BaseMyPurchaseInfoFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val productsCount: TextView by view(R.id.products_count)
    private val purchasePrice: TextView by view(R.id.purchase_price)

    companion object {

        fun newInstance(purchaseId: Int): SubstanceMyPurchaseInfoFragment {
            val fragment = SubstanceMyPurchaseInfoFragment()
            fragment.arguments = getArgumentsBundle(purchaseId)

            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_my_purchase_info_substance
    override val orderDateStringRes: Int get() = R.string.DATE_WITH_TEXT
    override val orderIdStringRes: Int get() = R.string.ID_WITH_NUMBER

    override fun initToolbar() {
        // Passes the menu controller, the custom toolbar layout and the base toolbar to the shared
        // setup helper.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String?) {
        // A null title is ignored, so the previous title stays.
        title?.let { substanceToolbar.setTitle(it) }
    }

    override fun initContent(model: PurchaseModel) {
        super.initContent(model)

        val productsCount = model.products.size
        // The this qualifier picks the view property over the local count of the same name, and 2
        // product entries give the plural form for 2.
        this.productsCount.text = resources.getQuantityString(R.plurals.QUANTITY_ITEM, productsCount, productsCount)
        this.purchasePrice.text = formatPrice(model.currency, model.price)
    }

    override fun getShipmentPrice(model: PurchaseModel, currency: Currency): String =
            formatPrice(currency, model.shipmentPrice)

    override fun getDiscountAmount(model: PurchaseModel, currency: Currency): String =
            formatPrice(currency, model.discount)

    override val drawableDividerId: Int get() = R.drawable.recycler_profile_line_divider_substance
}

/*
 * Purchase detail screen in the Blueberry style, built on the shared base fragment, which supplies
 * the toolbar, the menu controller and the content flow. It chooses its own layout, date and id
 * string resources and divider drawable, and sets the toolbar title directly. After the base
 * initContent runs, it writes one summary line that joins the item count and the total price.
 * Shipping and discount are returned as labelled strings rather than bare prices.
 */
package com.ralvevex.app13401.fragment.history.mypurchaseinfo

import android.view.View
import android.widget.TextView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.settings.Currency
import com.ralvevex.app13401.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13401.util.formatPrice
import com.ralvevex.app13401.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13401.util.extension.android.view

class BlueberryMyPurchaseInfoFragment : BaseMyPurchaseInfoFragment() {

    private val statusBar: View by view(R.id.status_bar)
    private val purchaseTotalInfo: TextView by view(R.id.purchase_total_info)

    companion object {

        // The purchase id goes into the arguments bundle through the base helper, so the system
        // keeps it when it re-creates the fragment.
        fun newInstance(purchaseId: Int): BlueberryMyPurchaseInfoFragment {
            val fragment = BlueberryMyPurchaseInfoFragment()
            fragment.arguments = getArgumentsBundle(purchaseId)

            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_my_purchase_info_blueberry
    override val orderDateStringRes: Int get() = R.string.ORDER_DATE_WITH_TEXT
    override val orderIdStringRes: Int get() = R.string.ORDER_ID_WITH_NUMBER

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setToolbarTitle(title: String?) {
        // A null title is passed straight through here, whereas the Substance variant skips a null
        // title.
        toolbar.title = title
    }

    override fun initContent(model: PurchaseModel) {
        super.initContent(model)

        // This counts entries in the products list, not the summed quantities inside them.
        val productsCount = model.products.size
        // For example, 3 products give the QUANTITY_ITEM plural form for 3, and that text and the
        // formatted price are both inserted into TOTAL_PURCHASE_INFO.
        purchaseTotalInfo.text = getString(R.string.TOTAL_PURCHASE_INFO,
                resources.getQuantityString(R.plurals.QUANTITY_ITEM, productsCount, productsCount),
                formatPrice(model.currency, model.price))
    }

    override fun getShipmentPrice(model: PurchaseModel, currency: Currency): String =
            getString(R.string.SHIPPING_WITH_TEXT, formatPrice(currency, model.shipmentPrice))

    override fun getDiscountAmount(model: PurchaseModel, currency: Currency): String =
            getString(R.string.DISCOUNT_WITH_TEXT, formatPrice(currency, model.discount))

    override val drawableDividerId: Int get() = R.drawable.recycler_profile_line_divider_blueberry
}

/*
 * Abstract base for a screen showing one purchase: its id, date, product list, shipping, discount
 * and total price. Callers build arguments with getArgumentsBundle. onViewCreated reads the id,
 * lets the subclass set up the toolbar, prepares the list, then creates a
 * BaseMyPurchaseInfoPresenter over menuController.myAccountRepository and requests the purchase.
 * The reply reaches onPurchaseReceived or showErrorToast, and both switch the ViewFlipper to its
 * content child. Subclasses supply the layout, the divider drawable, the string resources, the
 * shipping and discount text, and the toolbar handling.
 */
package com.ralvevex.app13401.fragment.history.mypurchaseinfo

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.base.fragment.BaseFragment
import com.ralvevex.app13401.model.settings.Currency
import com.ralvevex.app13401.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13401.recycler.adapter.profile.MyPurchaseInfoProductAdapter
import com.ralvevex.app13401.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.extension.android.visible
import com.ralvevex.app13401.util.formatPrice
import com.ralvevex.app13401.util.getDefaultDate
import com.ralvevex.app13401.util.toast.showErrorToast
import timber.log.Timber

abstract class BaseMyPurchaseInfoFragment : BaseFragment(), BaseMyPurchaseInfoContract.View {
    /**
     * Protected so subclasses can reach it from initToolbar and setToolbarTitle.
     */
    protected val toolbar: Toolbar by view(R.id.toolbar)
    private val purchaseId: TextView by view(R.id.purchase_id)
    private val purchaseDate: TextView by view(R.id.purchase_date)
    private val recycler: RecyclerView by view(R.id.purchase_recycler)
    private val totalPrice: TextView by view(R.id.purchase_total_price)
    private val shippingPrice: TextView by view(R.id.shipping_price)
    private val discountAmount: TextView by view(R.id.discount_amount)
    /**
     * Index CONTENT_CHILD holds the content; the child at index 0 stays on screen until the
     * presenter answers.
     */
    private val viewFlipper: ViewFlipper by view(R.id.view_flipper)
    private lateinit var presenter: BaseMyPurchaseInfoContract.Presenter

    override fun getPresenter(): BaseMyPurchaseInfoContract.Presenter {
        return presenter
    }

    /**
     * Set in onAttach from the host, which must implement MenuController; it supplies the
     * repository and is passed to the adapter.
     */
    protected lateinit var menuController: MenuController
    private lateinit var recyclerAdapter: MyPurchaseInfoProductAdapter
    /**
     * Turns the drawer off while this screen is shown.
     */
    override fun isDrawerEnabled(): Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The subclass layout must contain every id looked up by the view delegates above.
        return inflater.inflate(getLayoutId(), container, false)!!
    }

    protected abstract fun getLayoutId(): Int
    protected abstract fun initToolbar()
    /**
     * Drawable resource id for the list divider.
     */
    protected abstract val drawableDividerId: Int
    /**
     * Format string resources that take one argument each: the purchase id and the formatted order
     * date.
     */
    protected abstract val orderIdStringRes: Int
    protected abstract val orderDateStringRes: Int
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Throws if the fragment has no arguments; if the key is missing, Bundle.getInt returns 0
        // and that id is requested.
        val purchaseId = arguments!!.getInt(BaseMyPurchaseInfoFragment.Companion.PURCHASE_ID_EXTRA)
        initToolbar()
        // The list and adapter are set up before the request, because onPurchaseReceived fills
        // recyclerAdapter.
        initRecycler()
        presenter = BaseMyPurchaseInfoPresenter(this, menuController.myAccountRepository)
        presenter.requestPurchaseProduct(purchaseId)
    }

    private fun initRecycler(): RecyclerView {
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.addItemDecoration(LineDividerItemDecorator(ContextCompat.getDrawable(recycler.context!!, drawableDividerId)))
        recyclerAdapter = MyPurchaseInfoProductAdapter(menuController)
        recycler.adapter = recyclerAdapter
        return recycler
    }

    /**
     * Open so subclasses can fill extra fields. For example, a resource "Order #%1$d" with
     * model.id 42 gives "Order #42".
     */
    protected open fun initContent(model: PurchaseModel) {
        recycler.visible()
        purchaseId.text = getString(orderIdStringRes, model.id)
        purchaseDate.text = getString(orderDateStringRes, getDefaultDate(model.orderedDate))
        recyclerAdapter.setModelList(model.products)
        val currency = model.currency
        // Both hooks may return null, and TextView then shows empty text.
        shippingPrice.text = getShipmentPrice(model, currency)
        discountAmount.text = getDiscountAmount(model, currency)

        totalPrice.text = formatPrice(currency, model.price)
    }

    protected abstract fun getShipmentPrice(model: PurchaseModel, currency: Currency): String?
    protected abstract fun getDiscountAmount(model: PurchaseModel, currency: Currency): String?
    protected abstract fun setToolbarTitle(title: String?)
    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Set on every resume, so the title comes back each time the screen returns to the
        // foreground.
        setToolbarTitle(getString(R.string.YOUR_PURCHASE_TITLE))
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        // On error the content child is shown too, with whatever the fields held before.
        viewFlipper.displayedChild = CONTENT_CHILD
        // context!! throws if the reply arrives after the fragment has detached.
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun onPurchaseReceived(model: PurchaseModel) {
        viewFlipper.displayedChild = CONTENT_CHILD
        initContent(model)
    }

    companion object {
        /**
         * ViewFlipper index of the content layout.
         */
        private const val CONTENT_CHILD = 1
        protected const val PURCHASE_ID_EXTRA = "PURCHASE_ID_EXTRA"
        val TAG = BaseMyPurchaseInfoFragment::class.java.simpleName

        /**
         * Set the returned bundle as a subclass instance's arguments, so onViewCreated can find
         * the purchase id.
         */
        fun getArgumentsBundle(purchaseId: Int): Bundle {
            val args = Bundle()
            args.putInt(PURCHASE_ID_EXTRA, purchaseId)
            return args
        }
    }
}

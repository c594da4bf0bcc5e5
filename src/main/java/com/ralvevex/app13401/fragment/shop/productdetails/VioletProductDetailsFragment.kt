/*
 * Shows a product's details with its photos in a swipeable card stack and a page indicator that
 * follows the top card. onViewCreated creates the photo adapter and wires the stack before the
 * base setup runs and before the toolbar and status bar are styled. When the product arrives,
 * onProductReceived fills the adapter, texts, related-product count and options card, then builds
 * the indicator's navigator from the adapter's count. The card callbacks and a one-shot layout
 * listener keep the indicator in step with the stack's topIndex. All of them share the adapter and
 * look views up by id each time they run.
 */
package com.ralvevex.app13401.fragment.shop.productdetails

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.ralvevex.app13401.R
import com.ralvevex.app13401.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app13401.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app13401.model.shop.productdetails.product.listFormattedDescription
import com.ralvevex.app13401.recycler.adapter.shop.VioletProductPhotoAdapter
import com.ralvevex.app13401.util.extension.android.colorizeDrawable
import com.ralvevex.app13401.util.extension.android.gone
import com.ralvevex.app13401.util.extension.android.visibleIf
import com.ralvevex.app13401.util.extension.isEmptyOrNullCollection
import com.ralvevex.app13401.util.initVioletToolbarAndStatusBar
import com.ralvevex.app13401.view.DrawablePagerNavigator
import com.ralvevex.app13401.view.ReverseExpandableTextView
import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.SwipeDirection

import net.lucode.hackware.magicindicator.MagicIndicator

class VioletProductDetailsFragment : BaseProductDetailsFragment() {

    /**
     * Lazy, so context!! is read on first access, and the fragment must be attached by then.
     */
    override val wishIcon: Drawable? by lazy {
        ContextCompat.getDrawable(context!!,
                R.drawable.ic_violet_product_like_not_pressed) }
    override val wishPressedIcon: Drawable? by lazy {
        ContextCompat.getDrawable(context!!,
                R.drawable.ic_violet_product_like_pressed) }

    private lateinit var adapter: VioletProductPhotoAdapter
    private var isPickerVisible = false

    companion object {
        val TAG: String = VioletProductDetailsFragment::class.java.simpleName

        /**
         * The arguments come from the base class's getArgumentsBundle, so the base can read the
         * product id from them.
         */
        fun newInstance(productId: Int): VioletProductDetailsFragment {
            return VioletProductDetailsFragment().apply {
                arguments = getArgumentsBundle(productId)
            }
        }
    }

    override fun isPickerVisible() = isPickerVisible

    override fun setCurrentItem(position: Int) {
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        // Runs before super so that the lateinit adapter already exists when later code, such as
        // addProductPhotos or the card callbacks, reads it.
        setupCardStackView()
        super.onViewCreated(root, savedInstanceState)
        val toolbar: Toolbar = getView()!!.findViewById(R.id.toolbar)
        val statusBar: View = getView()!!.findViewById(R.id.statusBar)
        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
        // Tints the add-to-cart background with the brand color supplied by menuController.
        addToCartBtn.background.colorizeDrawable(menuController.brandColor)
    }

    private fun setupCardStackView() {
        adapter = VioletProductPhotoAdapter(context!!, menuController)
        val stackView: CardStackView = getView()!!.findViewById(R.id.stackView)
        // The same adapter instance is set again in resetStackView, and that is what restarts the
        // stack.
        stackView.setAdapter(adapter)
        stackView.setCardEventListener(cardEventListener)
    }

    private val cardEventListener: CardStackView.CardEventListener = object : CardStackView.CardEventListener {
        override fun onCardDragging(percentX: Float, percentY: Float) {
            // Takes the stronger drag axis as scroll progress, for example percentX -0.4 and
            // percentY 0.1 give 0.4 for the page at topIndex.
            val max = Math.max(Math.abs(percentX), Math.abs(percentY))
            val indicator: MagicIndicator = getView()!!.findViewById<MagicIndicator>(R.id.indicator)
            val stackView: CardStackView = getView()!!.findViewById(R.id.stackView)
            indicator.onPageScrolled(stackView.topIndex, max, -1)
        }

        override fun onCardSwiped(direction: SwipeDirection) {
            val stackView: CardStackView = getView()!!.findViewById(R.id.stackView)
            // topIndex has already moved past the swiped card, so after the last of three photos
            // it is 3, while lastPosition is 2.
            val swipedElementPosition: Int = stackView.topIndex
            val lastPosition = adapter.count - 1
            val indicator: MagicIndicator = getView()!!.findViewById<MagicIndicator>(R.id.indicator)
            indicator.onPageSelected(swipedElementPosition)
            // all photos swiped away: start the stack over
            if (swipedElementPosition > lastPosition)
                resetStackView()
        }

        override fun onCardReversed() {
            val indicator: MagicIndicator = getView()!!.findViewById<MagicIndicator>(R.id.indicator)
            val stackView: CardStackView = getView()!!.findViewById(R.id.stackView)
            indicator.onPageSelected(stackView.topIndex)
        }

        // A drag released without a swipe leaves topIndex unchanged, so re-selecting it undoes the
        // partial scroll shown during onCardDragging.
        override fun onCardMovedToOrigin() {
            val indicator: MagicIndicator = getView()!!.findViewById<MagicIndicator>(R.id.indicator)
            val stackView: CardStackView = getView()!!.findViewById(R.id.stackView)
            indicator.onPageSelected(stackView.topIndex)
        }

        override fun onCardClicked(index: Int) {
            // The card view may be null, and then a null ImageView is passed on while the gallery
            // still opens at index.
            val cardView: View? = adapter.getView(index)
            val topCardPhoto: ImageView? = cardView?.findViewById(R.id.violetProductPhotoIv)
            menuController.navigationController.goFullScreenGallery(topCardPhoto, productModel.files, index)
        }
    }

    fun resetStackView() {
        val stackView: CardStackView = getView()!!.findViewById(R.id.stackView)
        // Re-attaching the adapter makes the stack show its cards again from the first one.
        stackView.setAdapter(adapter)
    }

    override fun setTitle(title: String?) {
        val toolbar: Toolbar = getView()!!.findViewById(R.id.toolbar)
        // Ignores the given title and always shows the product's category name.
        toolbar.setTitle(productModel.categoryName)
    }

    override fun onProductReceived() {
        super.onProductReceived()
        // Photos must be added first, because the navigator below takes its item count from
        // adapter.count.
        addProductPhotos()
        setupProductDetailsText()
        getView()!!.findViewById<TextView>(R.id.categoryNameTv).text =
                getString(R.string.CATEGORY_LABEL, productModel.categoryName)
        initAdditionalProductCount()
        initOptionsPickerCard()

        val straightArrowDrawable: Drawable? = ContextCompat.getDrawable(context!!,
                R.drawable.page_indicator_thumb)
        // mutate gives this drawable its own state, so the tint does not change other users of the
        // same resource.
        straightArrowDrawable!!.mutate()
        val wrappedDrawable = DrawableCompat.wrap(straightArrowDrawable)
        DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context!!, R.color.battleship_grey_text))
        val rightArrowIndicator: MagicIndicator = getView()!!.findViewById<MagicIndicator>(R.id.indicator)
        val navigator = DrawablePagerNavigator(rightArrowIndicator.context!!, straightArrowDrawable)
        navigator.setItemsCount(adapter.count)
        val stackView: CardStackView = getView()!!.findViewById(R.id.stackView)
        // Starts the indicator at the card currently on top rather than assuming zero.
        navigator.setPosition(stackView.topIndex)
        rightArrowIndicator.navigator = navigator
        // The navigator's thumb can only be placed once the indicator has been laid out, so
        // syncing waits for the first layout pass.
        rightArrowIndicator.viewTreeObserver.addOnGlobalLayoutListener(updateThumbPositionListener)
    }

    private fun initOptionsPickerCard() {
        val chooseOptionsContainer: CardView = getView()!!.findViewById(R.id.chooseOptionsCardView)
        // Shown only when the product has at least one dimension to choose and is in stock.
        chooseOptionsContainer.visibleIf(productModel.hasAnyDimension && !isOutOfStock)
        chooseOptionsContainer.setOnClickListener { itemPickerView.showPicker(childFragmentManager) }
    }

    private fun initAdditionalProductCount() {
        val additionalProducts = productModel.additionalProducts
        val productsForSet = productModel.productsForSet
        // With neither list present, the count text is left as the layout defines it.
        if (isEmptyOrNullCollection(additionalProducts) && isEmptyOrNullCollection(productsForSet))
            return
        // Set items take priority: with 5 additional products and 2 set items the count is 2, and
        // with an empty set list it is 5.
        val productsCount = if (isEmptyOrNullCollection(productsForSet))
            additionalProducts!!.size
        else
            productsForSet!!.size
        // The count goes both into the formatted string and into choosing the plural form of the
        // item label.
        getView()!!.findViewById<TextView>(R.id.recomendedProductsCountTv).text =
                getString(R.string.PROPOSAL_COUNT, productsCount,
                        resources.getQuantityText(R.plurals.ITEM_ARROW, productsCount))
    }

    private fun setupProductDetailsText() {
        val descriptions = productModel.descriptions
        // Without descriptions, both the expandable text and its label are hidden rather than left
        // empty.
        if (descriptions != null && descriptions.isNotEmpty()) {
            getView()!!.findViewById<ReverseExpandableTextView>(R.id.descriptionExpandableTv)
                    .setText(listFormattedDescription(productModel))
        } else {
            getView()!!.findViewById<ReverseExpandableTextView>(R.id.descriptionExpandableTv).gone()
            getView()!!.findViewById<TextView>(R.id.descriptionLabel).gone()
        }
    }

    private fun addProductPhotos() {
        val files = productModel.files
        adapter.addAll(files)
        // With a single photo, swiping and the indicator are turned off, and with none the
        // placeholder image is shown instead.
        getView()!!.findViewById<CardStackView>(R.id.stackView).setSwipeEnabled(files.size > 1)
        getView()!!.findViewById<MagicIndicator>(R.id.indicator).visibleIf(files.size > 1)
        getView()!!.findViewById<ImageView>(R.id.productPhotoPlaceholder).visibleIf(files.isEmpty())
    }

    override fun getLayoutId(): Int = R.layout.fragment_product_details_violet

    override fun getMenuLayoutId(): Int = R.menu.menu_blueberry_cart

    /**
     * Removes itself on the first layout, so syncUi runs once for each registration made in
     * onProductReceived.
     */
    private val updateThumbPositionListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val viewTreeObserver = (getView()!!.findViewById<MagicIndicator>(R.id.indicator) as View).viewTreeObserver
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            (getView()!!.findViewById<MagicIndicator>(R.id.indicator).navigator as DrawablePagerNavigator).syncUi()
        }

    }
}

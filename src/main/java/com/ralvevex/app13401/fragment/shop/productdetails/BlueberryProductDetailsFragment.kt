/*
 * Product details screen variant with its own layout, menu and brand-coloured wishlist and
 * add-to-cart styling. onViewCreated wires the toolbar, picker title and the click handlers for
 * the description and ingredients sections. Once the base class delivers the product,
 * onProductReceived decides which sections are visible and fills the photo pager. newInstance is
 * the way to create it, since the product id travels in the fragment arguments.
 */
package com.ralvevex.app13401.fragment.shop.productdetails

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ViewFlipper
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.ralvevex.app13401.R
import com.ralvevex.app13401.adapter.PhotosAdapter
import com.ralvevex.app13401.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app13401.util.extension.android.colorizeDrawable
import com.ralvevex.app13401.util.extension.android.visibleIf
import com.ralvevex.app13401.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13401.util.preventMultipleClick
import com.duolingo.open.rtlviewpager.RtlViewPager
import timber.log.Timber

class BlueberryProductDetailsFragment : BaseProductDetailsFragment() {
    
    /**
     * Loaded once on first access; context!! throws if the fragment is not attached at that
     * moment.
     */
    override val wishIcon by lazy { ContextCompat.getDrawable(context!!, R.drawable.ic_wishlist_substance) }
    /**
     * Not cached: each access loads the drawable again and tints it with the current brand colour.
     */
    override val wishPressedIcon: Drawable?
        get() {
            val wishPressedIcon = ContextCompat.getDrawable(context!!, R.drawable.ic_wishlist_pressed)
            return wishPressedIcon?.apply { colorizeDrawable(menuController.brandColor) }
        }

    override fun getLayoutId(): Int = R.layout.fragment_product_details_blueberry

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        requireView().findViewById<Toolbar>(R.id.toolbar).also { toolbar ->
            val toolbarStatusBarBg = requireView().findViewById<View>(R.id.statusBar)
            initEssentialStyleToolbarAndStatusBar(menuController, toolbar, toolbarStatusBarBg)
        }
        
        itemPickerView.apply {
            setTitle(R.string.CHOOSE_CHARACTERISTIC)
            setTitleVisibility(true)
        }
        addToCartBtn.background.colorizeDrawable(menuController.brandColor)
        requireView().findViewById<LinearLayout>(R.id.productDetailsContainer).setOnClickListener {
            // The non-null assertion throws when descriptions is null. onProductReceived hides
            // this container in that case.
            menuController.navigationController.goAboutProduct(productModel.descriptions!!)
        }
        addToCartBtn.background.colorizeDrawable(menuController.brandColor)
        requireView().findViewById<LinearLayout>(R.id.ingredientsContainer).setOnClickListener {
            onGoToIngredientsClicked()
        }
    }

    /**
     * The characteristic picker is always shown for this variant, whatever the product.
     */
    override fun isPickerVisible(): Boolean = true

    override fun getMenuLayoutId() = R.menu.menu_blueberry_cart

    override fun setCurrentItem(position: Int) {
        requireView().findViewById<RtlViewPager>(R.id.productsViewPager).currentItem = position
    }

    override fun setTitle(title: String?) {
        requireView().findViewById<Toolbar>(R.id.toolbar).title = title
    }

    /**
     * The base handling runs first so productModel is populated before the sections below read it.
     */
    override fun onProductReceived() {
        super.onProductReceived()
        initIngredients()
        initProductPhotosViewPager()
        // Null descriptions count as empty, so the container stays hidden.
        requireView().findViewById<LinearLayout>(R.id.productDetailsContainer).visibleIf(productModel.descriptions?.isNotEmpty() ?: false)
    }

    private fun initProductPhotosViewPager() {
        Timber.d("initProductPhotosViewPager")
        // With null or empty files, nothing happens: the flipper keeps its first child and no
        // adapter is attached.
        productModel.files?.let { photos ->
            if (photos.isEmpty()) {
                return
            }
            // Switches the flipper to the pager child only when there is at least one photo.
            requireView().findViewById<ViewFlipper>(R.id.photoViewFlipper).showNext()
            val pagerAdapter = PhotosAdapter(requireView().findViewById(R.id.productsViewPager),
                    photos, this, menuController)
            requireView().findViewById<RtlViewPager>(R.id.productsViewPager).apply {
                currentItem = 0
                adapter = pagerAdapter
                // The play-button animation starts only after the adapter is attached to the
                // pager.
                pagerAdapter.showPlayButtonAnimation()
            }
        }
    }

    private fun onGoToIngredientsClicked() {
        Timber.d("onGoToIngredientsClicked")
        // Guards the container against repeated taps before navigating, so one tap opens the
        // ingredients screen once.
        preventMultipleClick(requireView().findViewById<LinearLayout>(R.id.ingredientsContainer))
        goToIngredients()
    }

    private fun initIngredients() {
        // Requires both components and stock; for example, an out-of-stock product with two
        // components keeps the section hidden.
        requireView().findViewById<LinearLayout>(R.id.ingredientsContainer)
                .visibleIf(!productModel.components.isEmpty() && !isOutOfStock)
    }

    companion object {

        val TAG = BlueberryProductDetailsFragment::class.java.simpleName

        @JvmStatic 
        fun newInstance(productId: Int): BlueberryProductDetailsFragment {
            // The id goes into the arguments bundle, so a fragment recreated by the system still
            // knows which product to load.
            return BlueberryProductDetailsFragment().apply {
                arguments = getArgumentsBundle(productId)
            }
        }

    }

}

/*
 * Shows product details in the substance style. When the view is created, it styles the toolbar,
 * the add-to-cart button and the details border from the brand gradient, and wires the click
 * listeners. When the base class reports a loaded product, onProductReceived lays out the photos
 * and shows or hides the dimension and description areas. More than one attachment fills a
 * collage. Otherwise a single photo view shows the first attachment or a placeholder. The title
 * and current-item hooks are left empty, and the wish icons load lazily once.
 */
package com.ralvevex.app13401.fragment.shop.productdetails

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.ralvevex.app13401.R
import com.ralvevex.app13401.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app13401.model.adapter.ToServerAttachmentConverter
import com.ralvevex.app13401.model.file.geekFile.GeekFile
import com.ralvevex.app13401.model.serverattachment.ServerAttachment
import com.ralvevex.app13401.model.settings.brandgradient.colors
import com.ralvevex.app13401.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app13401.util.initSubstanceToolbar
import com.ralvevex.app13401.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13401.util.extension.android.gone
import com.ralvevex.app13401.util.extension.android.visible
import com.ralvevex.app13401.util.extension.android.visibleIf
import com.ralvevex.app13401.util.stylefactory.substanceButtonBg
import kotlinx.android.synthetic.main.fragment_product_details_substance.*

class SubstanceProductDetailsFragment : BaseProductDetailsFragment() {

    // Value reported to the base class through isPickerVisible; it starts as false.
    private var pickerVisible = false

    override fun isPickerVisible(): Boolean {
        return pickerVisible
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        itemPickerView.setTitleVisibility(false)
        addToCartBtn.background = substanceButtonBg(resources, menuController.brandGradient)
        // Only the first gradient color is used for the stroke, so colors() must not be empty.
        productDetailsContainer.colorizeBackgroundStroke(menuController.brandGradient.colors()[0])
        
        // Both the toolbar title and the substance toolbar title are suppressed, matching the
        // empty setTitle override.
        substanceToolbar.setTitleDisable()
        toolbar.title = null
        
        initClickListener()
    }

    private fun initClickListener() {
        productPhotoCv.setOnClickListener {
            onPhotoClicked()
        }
        // The label and the filter icon open the same item picker.
        optionsLabel.setOnClickListener {
            onPickerClicked()
        }
        filterImageIv.setOnClickListener {
            onPickerClicked()
        }
        productDetailsContainer.setOnClickListener {
            // The !! relies on descriptions being present; onProductReceived makes this container
            // visible only when they are non-empty.
            menuController.navigationController.goAboutProduct(productModel.descriptions!!)
        }
    }

    private fun onPhotoClicked() {
        // An empty file list becomes null, so tapping the photo does nothing; otherwise the
        // gallery opens at index 0 with productPhotoIv passed along.
        val files = productModel.files.takeIf { it.isNotEmpty() }
        files?.let {
            menuController.navigationController.goFullScreenGallery(productPhotoIv, it, 0)
        }
    }

    private fun onPickerClicked() {
        itemPickerView.showPicker(childFragmentManager)
    }

    override fun onProductReceived() {
        // Base handling runs first, then this class lays out the photos and visibility.
        super.onProductReceived()
        initProductPhotos()
        
        // The dimension area is hidden when the product has no dimension or is out of stock, and
        // nothing here shows it again.
        if (!productModel.hasAnyDimension || productModel.isOutOfStock()) {
            dimensionPickedContainer.gone()
        }
        
        // Uses the base isOutOfStock property here, while the check above calls
        // productModel.isOutOfStock().
        productDetailsContainer.visibleIf(!productModel.descriptions.isNullOrEmpty() &&
                !isOutOfStock)
    }
    
    private fun initProductPhotos() {
        val attachments = attachments()
        // The collage is shown only when there is more than one attachment
        attachments.takeIf { it.size > 1 }?.let {
            substanceCollageView.apply {
                setMenuController(menuController)
                setAttachments(it)
            }
        } ?: substanceCollageView.gone().also {
            productPhotoCv.visible()
            if (attachments.isNotEmpty()) {
                menuController.imageDownloader.downloadArtyGeekImage(productPhotoIv,
                        attachments.first().fileName, R.drawable.ic_substance_placeholder)
            } else {
                productPhotoIv.apply {
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_substance_placeholder))
                }
            }
        }
    }
    
    private fun attachments(): List<ServerAttachment> {
        // The product files are treated as GeekFile items and converted into server attachments
        // for both the collage and the single photo.
        return ToServerAttachmentConverter().convert(productModel.files as List<GeekFile>)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_product_details_substance
    }

    override fun getMenuLayoutId(): Int {
        return R.menu.menu_substance_cart
    }

    override fun setCurrentItem(position: Int) {
        // Intentionally empty
    }

    override fun setTitle(title: String?) {
        // Intentionally empty
    }

    // Both icons are resolved on first access and then cached, so the fragment must have a context
    // at that time.
    override val wishIcon: Drawable?
        get() = wishIconLazy

    override val wishPressedIcon: Drawable?
        get() = wishPressedIconLazy

    private val wishIconLazy by lazy { ContextCompat.getDrawable(context!!, R.drawable.ic_wishlist_substance) }
    private val wishPressedIconLazy by lazy { ContextCompat.getDrawable(context!!, R.drawable.ic_wishlist_substance_pressed) }

    companion object {
        @JvmStatic
        fun newInstance(productId: Int): SubstanceProductDetailsFragment {
            return SubstanceProductDetailsFragment().apply {
                arguments = getArgumentsBundle(productId)
            }
        }
    }
}

package com.ralvevex.app13401.fragment.shop.productdetails.bottompicker

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.shop.productdetails.base.OptionsController
import com.ralvevex.app13401.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13401.view.ItemPickerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet with the product's options, one value to pick under each option name; once every
 * name has a value, closing the sheet hands the variant with those values to
 * onDimensionItemSelected.
 */
class BottomPickerDialog : BottomSheetDialogFragment() {

    private lateinit var menuController: MenuController
    private lateinit var productModel: ProductModel
    private lateinit var onDimensionItemSelected: ItemPickerView.OnDimensionItemSelected
    private var optionsController: OptionsController? = null

    companion object {
        val TAG: String = BottomPickerDialog::class.java.name

        @JvmStatic
        fun newInstance(productModel: ProductModel,
                        onDimensionItemSelected: ItemPickerView.OnDimensionItemSelected) =
                BottomPickerDialog().apply {
                    this.productModel = productModel
                    this.onDimensionItemSelected = onDimensionItemSelected
                }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Made again by the system (a rotation), it has no product or callback: it closes, and the
        // product's picker opens a new one.
        if (!::productModel.isInitialized) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.dialog_bottom_picker, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (::productModel.isInitialized) optionsController = OptionsController(productModel, view.findViewById(R.id.options_recycler_view), menuController)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        optionsController?.takeUnless { it.hasUnselectedOption }?.selectedDimension?.let {
            onDimensionItemSelected.updatePrice(it)
        }
    }
}

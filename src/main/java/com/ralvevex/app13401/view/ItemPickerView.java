/*
 * Frame layout hosting a titled RecyclerView of a product's dimension options, backed by a
 * DimensionsAdapter. Callers set it up with initPicker, which stores the product, the dimension
 * models and a price callback, and with setupPickerMode, which builds the adapter and layout
 * manager from a shop template. Both must run before the other methods, which read these fields.
 * showPicker opens a BottomPickerDialog whose choice flows through updateAvailableValue into the
 * adapter and back out to the price callback as the selected Dimension. isAllOptionsSelected
 * checks every dimension title against the adapter's selected options.
 */
package com.ralvevex.app13401.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevex.app13401.R;
import com.ralvevex.app13401.fragment.shop.productdetails.bottompicker.BottomPickerDialog;
import com.ralvevex.app13401.model.shop.DimensionsModel;
import com.ralvevex.app13401.model.shop.productdetails.dimension.Dimension;
import com.ralvevex.app13401.model.shop.productdetails.option.Option;
import com.ralvevex.app13401.model.shop.productdetails.product.ProductModel;
import com.ralvevex.app13401.model.template.abstracttemplate.AbstractShopTemplate;
import com.ralvevex.app13401.recycler.adapter.shop.dimensionpicker.DimensionsAdapter;
import com.ralvevex.app13401.util.Utils;
import com.ralvevex.app13401.util.optionpicker.ProductDimensionsHelperKt;

import java.util.ArrayList;
import java.util.List;

public class ItemPickerView extends FrameLayout {

    private ProductModel mProductModel;
    private List<DimensionsModel> mDimensionsModels;

    private RecyclerView mProductDimensionsRecycler;
    private DimensionsAdapter mDimensionsAdapter;
    /**
     * Scratch list refilled on each updateAvailableValue call; it is created in init so clear()
     * works on the first call.
     */
    private ArrayList<DimensionsModel> mAvailableDimensionValues;
    private TextView mTitleTv;

    private OnDimensionItemSelected mOnDimensionItemSelected;

    public interface OnDimensionItemSelected {
        void updatePrice(Dimension dimension);
    }

    public ItemPickerView(Context context) {
        super(context);
        init();
    }

    public ItemPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ItemPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View root = inflate(getContext(), R.layout.picker_layout, this);
        mProductDimensionsRecycler = root.findViewById(R.id.product_dimensions_recycler);
        mTitleTv = root.findViewById(R.id.choose_characteristic_tv);

        mAvailableDimensionValues = new ArrayList<>();
    }

    public void setTitle(String title) {
        // A null or empty title keeps the text already shown.
        if (!Utils.isEmptyOrNullString(title)) {
            mTitleTv.setText(title);
        }
    }

    public void setTitle(int resId) {
        setTitle(getContext().getString(resId));
    }

    public void initPicker(ProductModel productModel,
                           List<DimensionsModel> dimensionsModels,
                           OnDimensionItemSelected onDimensionItemSelected) {
        mProductModel = productModel;
        mDimensionsModels = dimensionsModels;
        mOnDimensionItemSelected = onDimensionItemSelected;
    }

    public void setupPickerMode(AbstractShopTemplate template) {
        RecyclerView.LayoutManager dimensionsLayoutManager = template.getDimensionsLayoutManager(getContext());
        mDimensionsAdapter = new DimensionsAdapter(template);

        mProductDimensionsRecycler.setHasFixedSize(true);
        mProductDimensionsRecycler.setLayoutManager(dimensionsLayoutManager);
        mProductDimensionsRecycler.setAdapter(mDimensionsAdapter);
    }

    public void setTitleVisibility(boolean visibility) {
        mTitleTv.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void showPicker(FragmentManager fragmentManager) {
        // The dialog gets a local callback that forwards the chosen dimension's options; the outer
        // listener is reached later, from updateAvailableValue.
        BottomPickerDialog.newInstance(mProductModel, new OnDimensionItemSelected() {
            @Override
            public void updatePrice(@NonNull Dimension dimension) {
                updateAvailableValue(dimension.getOptions());
            }
        }).show(fragmentManager, BottomPickerDialog.Companion.getTAG());
    }

    public void updateAvailableValue(@NonNull List<Option> optionList) {
        mAvailableDimensionValues.clear();
        mDimensionsAdapter.addAll(optionList);

        // Maps the options back to DimensionsModel entries of mProductModel through the helper, so
        // initPicker must have run.
        List<DimensionsModel> availableOptions = ProductDimensionsHelperKt.getDimensionsModels(mProductModel, optionList);

        mAvailableDimensionValues.addAll(availableOptions);

        mDimensionsAdapter.setPreviousSelectedOptions(mAvailableDimensionValues, true);

        // The listener gets the dimension recomputed from the adapter's current selection, not the
        // one the dialog returned. With no listener, the adapter is still updated.
        if (mOnDimensionItemSelected != null) {
            mOnDimensionItemSelected.updatePrice(getSelectedDimension());
        }
    }

    /**
     * True only if each title in mDimensionsModels names some selected option. Titles Size and
     * Color with only a Size option selected give false, and an empty model list gives true.
     */
    public boolean isAllOptionsSelected() {
        for (String dimensionName : getAllExistedOptions()) {
            if (!isOptionSelected(dimensionName)) {
                return false;
            }
        }
        return true;
    }

    private boolean isOptionSelected(String dimensionName) {
        List<Option> selectedDimensions = mDimensionsAdapter.getSelectedOptions();
        for (Option option : selectedDimensions) {
            // Exact, case-sensitive name match through equals.
            if (option.getName().equals(dimensionName)) {
                return true;
            }
        }
        return false;
    }

    private List<String> getAllExistedOptions() {
        List<String> allOption = new ArrayList<>();
        for (DimensionsModel dimensionsModel : mDimensionsModels) {
            allOption.add(dimensionsModel.getTitle());
        }
        return allOption;
    }

    public Dimension getSelectedDimension() {
        // Combines the product with the adapter's current selection; setupPickerMode must have
        // created the adapter first.
        return ProductDimensionsHelperKt.getDimensionByOption(mProductModel, mDimensionsAdapter.getSelectedOptions());
    }
}

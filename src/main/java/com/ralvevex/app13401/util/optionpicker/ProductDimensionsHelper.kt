/*
 * Turns a product's dimensions into picker groups keyed by option name and marks each option
 * SELECTED, UNSELECTED or DISABLE for the current selection. Only dimensions with quantityValue
 * above zero add options. The states are written onto the Option objects held by productModel, so
 * each call overwrites the previous result. getDimensionByOption then finds the dimension that
 * holds the chosen options.
 */
package com.ralvevex.app13401.util.optionpicker

import com.ralvevex.app13401.model.shop.DimensionsModel
import com.ralvevex.app13401.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13401.model.shop.productdetails.option.Option
import com.ralvevex.app13401.model.shop.productdetails.option.PickerValueState.DISABLE
import com.ralvevex.app13401.model.shop.productdetails.option.PickerValueState.SELECTED
import com.ralvevex.app13401.model.shop.productdetails.option.PickerValueState.UNSELECTED
import com.ralvevex.app13401.model.shop.productdetails.product.ProductModel

fun getDimensionsModels(productModel: ProductModel,
                        selectedOption: List<Option>?): List<DimensionsModel> {
    val dimensions: MutableList<DimensionsModel> = mutableListOf()
    val hashMap = groupDataIntoHashMap(productModel, selectedOption)

    // Indices follow the map's insertion order, which is the order in which option names first
    // appear. The !! cannot fail because each key comes from the same map.
    for ((index, key) in hashMap.keys.withIndex()) {
        val option = hashMap[key]!!
        dimensions.add(DimensionsModel(index, key, option))
    }
    return dimensions
}

fun getDimensionByOption(productModel: ProductModel, selectedOptions: List<Option>): Dimension? {
    // Returns null when dimensions is null or no dimension holds every selected option. An empty
    // selection matches the first dimension.
    return productModel.dimensions?.firstOrNull {
        it.options.containsAll(selectedOptions)
    }
}

private fun groupDataIntoHashMap(productModel: ProductModel,
                                 selectedOptions: List<Option>?): MutableMap<String, MutableList<Option>> {
    val dimensions = productModel.dimensions
    val groupedHashMap = mutableMapOf<String, MutableList<Option>>()

    dimensions?.let {
        it.filter { it.quantityValue > 0 }
            .forEach {
                it.groupByOptionName(groupedHashMap)
            }
    }

    // Returns the empty map when the product has no dimensions. States are reset first so a
    // cleared or empty selection leaves everything UNSELECTED.
    if (dimensions == null) return groupedHashMap
    dimensions.unselectAllOptions()

    selectedOptions?.takeIf { it.isNotEmpty() }?.let {
        // Aligned dimensions hold every selected option. Only those with quantity above zero build
        // the map of options still reachable.
        val alignedDimensions = dimensions.filter { it.options.containsAll(selectedOptions) }
        val alignedHashMap = mutableMapOf<String, MutableList<Option>>().apply {
            alignedDimensions.filter { it.quantityValue > 0 }.forEach {
                it.groupByOptionName(this)
            }
        }

        groupedHashMap.forEach { entry ->
            val key = entry.key
            entry.value.forEach { option ->
                option.pickerValueState = when {
                    selectedOptions.contains(option) ->
                        SELECTED
                    // Example: dimensions {Red,S} qty 2 and {Blue,M} qty 1 with selection [Red]
                    // give the aligned map Color to [Red] and Size to [S], so S stays UNSELECTED
                    // while Blue and M become DISABLE. When the aligned options span a single
                    // name, every non-selected option stays UNSELECTED.
                    alignedHashMap[key]?.contains(option) == true ||
                            alignedHashMap.size == 1 ->
                        UNSELECTED
                    else -> DISABLE
                }
            }
        }
    }

    return groupedHashMap
}

private fun Dimension.groupByOptionName(groupedHashMap: MutableMap<String, MutableList<Option>>) {
    options.forEach {
        val name = it.name
        if (groupedHashMap.containsKey(name)) {
            val optionsList = groupedHashMap[name]!!
            // Options are deduplicated by value within each name. The first instance seen is kept,
            // and that instance's state is the one set later.
            if (optionsList.find { item -> item.value == it.value } == null) {
                optionsList.add(it)
            }
        } else {
            groupedHashMap.put(name, arrayListOf(it))
        }
    }
}

private fun List<Dimension>.unselectAllOptions() {
    forEach {
        it.options.forEach {
            it.pickerValueState = UNSELECTED
        }
    }
}

/*
 * Tracks the option picker's choices for one product and rates each option value, and the matching
 * variant, against them.
 */
package com.ralvevex.app13401.model.shop.productdetails

import com.ralvevex.app13401.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13401.model.shop.productdetails.option.Option

/**
 * A product's variants as a table: a row per variant, a column per option name. At most one value
 * is chosen per name; a value is available while some variant in stock has it together with the
 * values chosen under the other names.
 */
class OptionsTable(private val rows: List<Dimension>) {

    enum class OptionState { SELECTED, AVAILABLE, UNAVAILABLE }

    /** The distinct values of each option name, in the order they first appear. */
    val nameToCardinal: Map<String, List<Option>> =
            rows.flatMap { it.options }.groupBy { it.name }.mapValues { it.value.distinct() }

    private val selected = mutableMapOf<String, Option>()

    fun toggleOption(option: Option) {
        // Tapping the chosen value again clears it, and a different value under the same name
        // replaces it. Options are compared by type, name and value.
        if (selected[option.name] == option) selected.remove(option.name) else selected[option.name] = option
    }

    fun getOptionState(option: Option): OptionState = when {
        selected[option.name] == option -> OptionState.SELECTED
        // Example: take variants S-Red with stock 2, M-Blue with stock 0 and M-Red with stock 1,
        // with M chosen. Red is available through M-Red. Blue is not, because M-Blue has no stock.
        // S is available, because the Size choice itself is left out of the check.
        rows.any { row ->
            row.quantityValue > 0 && option in row.options &&
                    selected.filterKeys { it != option.name }.values.all { it in row.options }
        } -> OptionState.AVAILABLE
        else -> OptionState.UNAVAILABLE
    }

    val hasUnselectedOption get() = nameToCardinal.keys.any { it !in selected }

    /** The first variant with every chosen value; the first variant while none matches. */
    val selectedRow: Dimension
        get() = rows.firstOrNull { row -> selected.values.all { it in row.options } } ?: rows.first()
}

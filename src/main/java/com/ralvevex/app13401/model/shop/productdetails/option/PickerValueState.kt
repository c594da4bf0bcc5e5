/*
 * The states the option picker shows each option value in.
 */
package com.ralvevex.app13401.model.shop.productdetails.option

/**
 * How an option shows in the picker: chosen, free to choose, or not available with the others chosen.
 */
enum class PickerValueState {
    SELECTED,
    UNSELECTED,
    DISABLE
}

/*
 * A variant's option value, plus picker state kept beside it.
 */
package com.ralvevex.app13401.model.shop.productdetails.option

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/**
 * One option of a product variant, e.g. name "Size", value "XL". Options of different variants
 * with the same type, name and value are equal; pickerValueState is picker state only.
 */
@Parcelize
data class Option(
        @SerializedName("type") val type: OptionType,
        @SerializedName("name") val name: String,
        @SerializedName("value") val value: String
) : Parcelable {

    @IgnoredOnParcel
    @Transient
    var pickerValueState: PickerValueState = PickerValueState.UNSELECTED
}

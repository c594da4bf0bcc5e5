package com.ralvevex.app13401.model.feedback

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * One choice of a RadioQuestion; isSelected is kept on the client only.
 */
@Parcelize
data class RadioButtonModel(
        @SerializedName("radioButtonId") val radioButtonId: Int,
        @SerializedName("value") val value: String?,
        @SerializedName("isSelected") var isSelected: Boolean = false
) : Parcelable

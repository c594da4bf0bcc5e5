package com.ralvevex.app13401.model.shop.productdetails.additionalproduct

import android.os.Parcelable
import com.ralvevex.app13401.model.file.geekFile.GeekFile
import com.ralvevex.app13401.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app13401.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13401.model.shop.productdetails.price.Price
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A product proposed with another one (bought with it, or part of its set).
 */
@Parcelize
data class AdditionalProduct(
        @SerializedName("id") override val id: Int,
        @SerializedName("name") override val name: String?,
        @SerializedName("prices") override val prices: List<Price> = listOf(),
        @SerializedName("discount") override val discount: Double = 0.0,
        @SerializedName("files") override val files: List<GeekFile> = listOf(),
        @SerializedName("dimensions") override val dimensions: List<Dimension>? = null,
        @SerializedName("pickedDimension") override var pickedDimension: Dimension? = null
) : BaseProductModel(), Parcelable

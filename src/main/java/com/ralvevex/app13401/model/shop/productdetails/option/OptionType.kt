/*
 * Kinds of product option, read by Gson from the server's codes 0 to 8.
 */
package com.ralvevex.app13401.model.shop.productdetails.option

import com.google.gson.annotations.SerializedName

/**
 * What an option measures; a COLOR option's value is a colour code, the others are shown as text.
 */
enum class OptionType {
    /**
     * Gson maps each code by SerializedName, so the order of the constants does not matter for
     * parsing.
     */
    @SerializedName("0") SIZE,
    @SerializedName("1") COLOR,
    @SerializedName("2") WEIGHT,
    @SerializedName("3") VOLUME,
    @SerializedName("4") DIAGONAL,
    @SerializedName("5") LENGTH,
    @SerializedName("6") WIDTH,
    @SerializedName("7") HEIGHT,
    @SerializedName("8") CUSTOM
}

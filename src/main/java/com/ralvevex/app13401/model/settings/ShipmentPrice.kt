/*
 * Holds one shipping price with its order-amount thresholds and currency id. Gson fills it from
 * JSON keys, and Android passes it between components as a Parcelable.
 */
package com.ralvevex.app13401.model.settings

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ShipmentPrice(
        @SerializedName("value") val value: Double,
        @SerializedName("minimumPriceForThisShipping") val minimumPriceForThisShipping: Double,
        @SerializedName("minimumPriceForFreeShipping") val minimumPriceForFreeShipping: Double,
        @SerializedName("currencyId") val currencyId: Int
) : Parcelable {

    /**
     * Writes the fields in constructor order, and createFromParcel reads them back in that same
     * order, so changing one side without the other shifts the values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(value)
        parcel.writeDouble(minimumPriceForThisShipping)
        parcel.writeDouble(minimumPriceForFreeShipping)
        parcel.writeInt(currencyId)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShipmentPrice> {
        override fun createFromParcel(parcel: Parcel): ShipmentPrice {
            return ShipmentPrice(
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ShipmentPrice?> {
            return arrayOfNulls(size)
        }
    }
}

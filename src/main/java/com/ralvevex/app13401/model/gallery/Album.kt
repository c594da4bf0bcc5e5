/*
 * Carries an album from Gson-parsed JSON across Android component boundaries as a Parcelable.
 * writeToParcel and Creator.createFromParcel must handle id, name, imageName and itemsCount in the
 * same order.
 */
package com.ralvevex.app13401.model.gallery

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Album(
        @SerializedName("id") val id: Int,
        @SerializedName("name") val name: String?,
        @SerializedName("imageName") val imageName: String?,
        @SerializedName("amountOfFiles") val itemsCount: Int
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeInt(id)
            writeString(name)
            writeString(imageName)
            writeInt(itemsCount)
        }
    }

    class Creator : Parcelable.Creator<Album> {
        /**
         * Reads in the exact order writeToParcel wrote. Swapping any two reads would shift every
         * later value into the wrong field.
         */
        override fun createFromParcel(source: Parcel) = Album(source.readInt(), source.readString(), source.readString(), source.readInt())
        override fun newArray(size: Int): Array<Album?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Album> = Creator()
    }
}

/*
 * Pixel size that is parcelled by hand instead of through Parcelize.
 */
package com.ralvevex.app13401.model.file.mediasize

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Pixel size of an image or video.
 */
data class MediaSize(
        @SerializedName("width") val width: Int,
        @SerializedName("height") val height: Int
) : Parcelable {

    /**
     * Writes width then height; createFromParcel must read them in that same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(width)
        parcel.writeInt(height)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<MediaSize> {
        /**
         * Kotlin evaluates arguments left to right, so the first readInt fills width.
         */
        override fun createFromParcel(parcel: Parcel) = MediaSize(parcel.readInt(), parcel.readInt())

        override fun newArray(size: Int): Array<MediaSize?> = arrayOfNulls(size)
    }
}

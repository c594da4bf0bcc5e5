/*
 * Holds one gallery entry parsed by Gson and passes it between Android components as a Parcelable.
 * Its like state and like count are mutable, so a toggle can update the item in place.
 * writeToParcel and Creator.createFromParcel share a fixed field order.
 */
package com.ralvevex.app13401.model.gallery

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GalleryItem(
        @SerializedName("id") val id: Int,
        @SerializedName("imageName") val imageName: String?,
        @SerializedName("isLiked") var isLiked: Boolean,
        @SerializedName("amountOfLikes") var likesCount: Int,
        @SerializedName("amountOfComments") val commentsCount: Int,
        val isVideo: Boolean
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeInt(id)
            writeString(imageName)
            // Booleans are written as 1 or 0 and read back as "!= 0", so any nonzero value means
            // true.
            writeInt(if (isLiked) 1 else 0)
            writeInt(likesCount)
            writeInt(commentsCount)
            writeInt(if (isVideo) 1 else 0)
        }
    }

    class Creator : Parcelable.Creator<GalleryItem> {
        /**
         * The read order mirrors writeToParcel: id, imageName, isLiked, likesCount, commentsCount,
         * isVideo.
         */
        override fun createFromParcel(source: Parcel) = GalleryItem(
                source.readInt(), source.readString(), source.readInt() != 0,
                source.readInt(), source.readInt(), source.readInt() != 0)

        override fun newArray(size: Int): Array<GalleryItem?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GalleryItem> = Creator()
    }
}

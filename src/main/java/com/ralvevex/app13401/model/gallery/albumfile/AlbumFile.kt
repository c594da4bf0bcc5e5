/*
 * Describes one album file parsed by Gson, with optional media size, type and thumbnail. It is
 * passed between Android components as a Parcelable. Nullable nested values use a presence flag,
 * so reader and writer must agree on every flag and field in sequence.
 */
package com.ralvevex.app13401.model.gallery.albumfile

import android.os.Parcel
import android.os.Parcelable

import com.ralvevex.app13401.model.file.mediasize.MediaSize
import com.ralvevex.app13401.model.gallery.AlbumFileType
import com.google.gson.annotations.SerializedName

data class AlbumFile(
        @SerializedName("mediaSize") val mediaSize: MediaSize?,
        @SerializedName("isLiked") var isLiked: Boolean,
        @SerializedName("amountOfLikes") var amountOfLikes: Int,
        @SerializedName("amountOfComments") var amountOfComments: Int,
        @SerializedName("id") val id: Int,
        @SerializedName("fileName") val fileName: String?,
        @SerializedName("youTubeUrl") var youTubeUrl: String?,
        @SerializedName("type") val type: AlbumFileType?,
        @SerializedName("thumbnail") val thumbnail: String?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            // Nullable values are prefixed with a presence flag
            mediaSize?.let {
                writeInt(1)
                // MediaSize writes its own fields right after the flag, and MediaSize.CREATOR
                // reads them back from that same position.
                it.writeToParcel(this, 0)
            } ?: writeInt(0)
            writeInt(if (isLiked) 1 else 0)
            writeInt(amountOfLikes)
            writeInt(amountOfComments)
            writeInt(id)
            writeString(fileName)
            writeString(youTubeUrl)
            type?.let {
                writeInt(1)
                // The type is stored by constant name, not by its integer code.
                writeString(it.name)
            } ?: writeInt(0)
            writeString(thumbnail)
        }
    }

    class Creator : Parcelable.Creator<AlbumFile> {
        override fun createFromParcel(source: Parcel) = AlbumFile(
                source.readInt().takeIf { it != 0 }?.let { MediaSize.CREATOR.createFromParcel(source) },
                source.readInt() != 0,
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readString(),
                source.readString(),
                source.readInt().takeIf { it != 0 }?.let { AlbumFileType.valueOf(source.readString()!!) },
                source.readString()
        )

        override fun newArray(size: Int): Array<AlbumFile?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AlbumFile> = Creator()
    }
}

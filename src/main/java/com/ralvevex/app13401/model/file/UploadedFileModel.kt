/*
 * Describes a file that is already uploaded, which Gson reads from JSON and which moves between
 * components as a Parcelable of three strings.
 */
package com.ralvevex.app13401.model.file

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UploadedFileModel(
    @SerializedName("fileName")
    val fileName: String,
    @SerializedName("thumbnail")
    val thumbnail: String,
    @SerializedName("displayName")
    val displayName: String
) : Parcelable {

    /**
     * Reads the strings in the order writeToParcel writes them: fileName, thumbnail, displayName.
     * A null in the parcel fails the non-null assertion.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(fileName)
        dest.writeString(thumbnail)
        dest.writeString(displayName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UploadedFileModel> {
        override fun createFromParcel(parcel: Parcel): UploadedFileModel {
            return UploadedFileModel(parcel)
        }

        override fun newArray(size: Int): Array<UploadedFileModel?> {
            return arrayOfNulls(size)
        }
    }
}

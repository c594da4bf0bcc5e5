/*
 * Lets a server attachment travel in an Android Parcel, for intents and saved state. writeToParcel
 * and createFromParcel must handle the fields in the same order: fileName, type, thumbnail,
 * displayName, mediaSize. A new field has to be added at the same place in both.
 */
package com.ralvevex.app13401.model.serverattachment

import android.os.Parcel
import android.os.Parcelable
import com.ralvevex.app13401.model.file.ServerAttachmentType
import com.ralvevex.app13401.model.file.mediasize.MediaSize
import com.google.gson.annotations.SerializedName

/**
 * A file already on the server, attached to a message, post or share: fileName names it (for a
 * hosted video, its link), thumbnail its preview.
 */
data class ServerAttachment(
        @SerializedName("fileName") var fileName: String? = null,
        @SerializedName("type") var type: ServerAttachmentType = ServerAttachmentType.IMAGE,
        @SerializedName("thumbnail") var thumbnail: String? = null,
        @SerializedName("displayName") var displayName: String? = null,
        @SerializedName("mediaSize") var mediaSize: MediaSize? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fileName)
        // The type is written as its constant name, and createFromParcel turns it back with
        // valueOf. It is never null, because type is not nullable.
        parcel.writeString(type.name)
        parcel.writeString(thumbnail)
        parcel.writeString(displayName)
        // A null mediaSize is written as a null marker and read back as null.
        parcel.writeParcelable(mediaSize, flags)
    }

    override fun describeContents() = 0

    /**
     * The framework looks the creator up under the name CREATOR, and this companion object carries
     * that name.
     */
    companion object CREATOR : Parcelable.Creator<ServerAttachment> {
        override fun createFromParcel(parcel: Parcel) = ServerAttachment(
                parcel.readString(),
                ServerAttachmentType.valueOf(parcel.readString()!!),
                parcel.readString(),
                parcel.readString(),
                parcel.readParcelable(MediaSize::class.java.classLoader))

        override fun newArray(size: Int): Array<ServerAttachment?> = arrayOfNulls(size)
    }
}

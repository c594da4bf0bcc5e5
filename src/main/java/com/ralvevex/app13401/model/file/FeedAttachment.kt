/*
 * Wraps an attachment that may be a local AttachmentModel, a ServerAttachment, both or neither, so
 * one list can hold either kind, and each factory function sets just one side. In a parcel the
 * local part comes first through writeParcelable, which also accepts null. After it comes an Int
 * flag of 1 or 0 that tells whether the server part's fields follow.
 */
package com.ralvevex.app13401.model.file

import android.os.Parcel
import android.os.Parcelable
import com.ralvevex.app13401.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13401.model.serverattachment.ServerAttachment

class FeedAttachment : Parcelable {
    var localAttachment: AttachmentModel? = null
    var serverAttachment: ServerAttachment? = null

    constructor()

    constructor(localAttachment: AttachmentModel?, serverAttachment: ServerAttachment?) {
        this.localAttachment = localAttachment
        this.serverAttachment = serverAttachment
    }

    /**
     * Kotlin evaluates these arguments left to right, so the flag is read only after the local
     * part. When the flag is 1, ServerAttachment.CREATOR reads the server fields in place.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<AttachmentModel>(FeedAttachment::class.java.classLoader),
        if (parcel.readInt() != 0) ServerAttachment.CREATOR.createFromParcel(parcel) as ServerAttachment else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(localAttachment, flags)
        serverAttachment?.let {
            parcel.writeInt(1)
            // Writes the server fields directly, without a class name, which matches the direct
            // CREATOR read on the way back.
            it.writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FeedAttachment> {
            override fun createFromParcel(parcel: Parcel): FeedAttachment {
                return FeedAttachment(parcel)
            }

            override fun newArray(size: Int): Array<FeedAttachment?> {
                return arrayOfNulls(size)
            }
        }

        fun newLocalAttachmentInstance(localAttachment: AttachmentModel): FeedAttachment {
            return FeedAttachment().apply {
                this.localAttachment = localAttachment
            }
        }

        fun newServerAttachmentInstance(serverAttachment: ServerAttachment): FeedAttachment {
            return FeedAttachment().apply {
                this.serverAttachment = serverAttachment
            }
        }
    }
}

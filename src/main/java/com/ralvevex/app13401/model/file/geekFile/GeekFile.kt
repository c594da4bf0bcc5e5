package com.ralvevex.app13401.model.file.geekFile

import android.os.Parcelable
import com.ralvevex.app13401.model.file.ServerAttachmentType
import com.ralvevex.app13401.model.file.mediasize.MediaSize
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A media file of a product, page or gallery: an image, an uploaded video (videoName, with
 * imageName as its preview) or a hosted video (url).
 */
@Parcelize
data class GeekFile(
        @SerializedName("type") val type: ServerAttachmentType?,
        @SerializedName("imageName") val imageName: String?,
        @SerializedName("videoName") val videoName: String?,
        @SerializedName("url") val url: String?,
        @SerializedName("mediaSize") val mediaSize: MediaSize?
) : Parcelable

package com.ralvevex.app13401.model.feedback

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * One emoji of an EmojiQuestion: the variant is sent back as the answer, the url is its image.
 */
@Parcelize
data class EmojiVariantsModel(
        @SerializedName("variant") val variant: Int,
        @SerializedName("url") val url: String?
) : Parcelable

package com.ralvevex.app13401.model.feedback

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A question answered by tapping one of its emoji images.
 */
@Parcelize
data class EmojiQuestion(
        @SerializedName("emojiQuestionId") val emojiQuestionId: Int,
        @SerializedName("text") override val text: String?,
        @SerializedName("variants") val variants: List<EmojiVariantsModel>
) : BaseQuestion

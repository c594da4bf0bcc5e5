package com.ralvevex.app13401.model.feedback

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A question answered by picking one of its radio buttons.
 */
@Parcelize
data class RadioQuestion(
        @SerializedName("radioQuestionId") val radioQuestionId: Int,
        @SerializedName("text") override val text: String?,
        @SerializedName("radioButtons") val radioButtons: List<RadioButtonModel>
) : BaseQuestion

/*
 * Carries one feedback form, as Gson parses it from the keys named in SerializedName, and passes
 * it between Android components as a Parcelable. The parcel format has one rule: writeToParcel and
 * the Parcel constructor handle the fields in the same order. Each question list is stored as its
 * length followed by its items. CREATOR routes every incoming parcel to that constructor, so a
 * field added on one side must be added on the other at the same position.
 */
package com.ralvevex.app13401.model.feedback.feedbackmodel

import android.os.Parcel
import android.os.Parcelable
import com.ralvevex.app13401.model.feedback.EmojiQuestion
import com.ralvevex.app13401.model.feedback.RadioQuestion
import com.ralvevex.app13401.model.feedback.SimpleQuestion
import com.google.gson.annotations.SerializedName

data class FeedbackModel(
    @SerializedName("feedbackId") val feedbackId: Int,
    @SerializedName("simpleQuestions") val simpleQuestions: List<SimpleQuestion>,
    @SerializedName("radioQuestions") val radioQuestions: List<RadioQuestion>,
    @SerializedName("emojiQuestions") val emojiQuestions: List<EmojiQuestion>,
    @SerializedName("name") val name: String?,
    @SerializedName("type") val type: FeedbackTarget,
    @SerializedName("typeOfShow") val typeOfShow: FeedbackShowPlace,
    @SerializedName("isActive") val isActive: Boolean,
    @SerializedName("applicationId") val applicationId: Int
) : Parcelable {

    /**
     * Rebuilds the model by reading fields in exactly the order writeToParcel wrote them, so any
     * mismatch shifts every later read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        ArrayList<SimpleQuestion>().apply {
            val size = parcel.readInt()
            repeat(size) {
                // The count read just above drives the loop, so a list written with 2 items yields
                // 2 reads, and a null element read back fails the non-null assertion.
                add(parcel.readParcelable(FeedbackModel::class.java.classLoader)!!)
            }
        },
        ArrayList<RadioQuestion>().apply {
            val size = parcel.readInt()
            repeat(size) {
                add(parcel.readParcelable(FeedbackModel::class.java.classLoader)!!)
            }
        },
        ArrayList<EmojiQuestion>().apply {
            val size = parcel.readInt()
            repeat(size) {
                add(parcel.readParcelable(FeedbackModel::class.java.classLoader)!!)
            }
        },
        parcel.readString(),
        FeedbackTarget.valueOf(parcel.readString()!!),
        FeedbackShowPlace.valueOf(parcel.readString()!!),
        parcel.readInt() != 0,
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(feedbackId)

        parcel.writeInt(simpleQuestions.size)
        simpleQuestions.forEach {
            parcel.writeParcelable(it, flags)
        }

        parcel.writeInt(radioQuestions.size)
        radioQuestions.forEach {
            parcel.writeParcelable(it, flags)
        }

        parcel.writeInt(emojiQuestions.size)
        emojiQuestions.forEach {
            parcel.writeParcelable(it, flags)
        }

        parcel.writeString(name)
        parcel.writeString(type.name)
        parcel.writeString(typeOfShow.name)
        parcel.writeInt(if (isActive) 1 else 0)
        parcel.writeInt(applicationId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FeedbackModel> {
        override fun createFromParcel(parcel: Parcel): FeedbackModel {
            return FeedbackModel(parcel)
        }

        override fun newArray(size: Int): Array<FeedbackModel?> {
            return arrayOfNulls(size)
        }
    }
}

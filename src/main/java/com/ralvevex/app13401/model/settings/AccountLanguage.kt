package com.ralvevex.app13401.model.settings

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A language the user may pick: its short code (as Locale.getLanguage gives it) and the name shown.
 */
@Parcelize
data class AccountLanguage(
        @SerializedName("shortName") val shortName: String,
        @SerializedName("languageFullName") val languageFullName: String
) : Parcelable

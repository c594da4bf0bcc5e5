package com.ralvevex.app13401.model.account

import android.os.Parcelable
import com.ralvevex.app13401.model.settings.AccountLanguage
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * The settings of this device's user: push notifications on or off, the language and the currency
 * prices are shown in. Compared with equals to decide whether a save is needed.
 */
@Parcelize
data class AccountSettings(
    @SerializedName("showNotifications") var showNotifications: Boolean = true,
    @SerializedName("language") var language: AccountLanguage? = null,
    @SerializedName("currencyId") var currencyId: Int = 0
) : Parcelable

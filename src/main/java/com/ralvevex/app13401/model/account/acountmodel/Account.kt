package com.ralvevex.app13401.model.account.acountmodel

import android.os.Parcelable
import com.ralvevex.app13401.model.account.AccountAddress
import com.ralvevex.app13401.model.account.AccountSettings
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import org.joda.time.LocalDateTime

/**
 * The signed-in user's account as the server keeps it (Client/AppProfile); edited in place by the
 * edit-profile screens and AccountManager, then saved back whole.
 */
@Parcelize
data class Account(
    @SerializedName("id") val id: Int,
    @SerializedName("firstName") var firstName: String? = null,
    @SerializedName("lastName") var lastName: String? = null,
    @SerializedName("email") var email: String? = null,
    @SerializedName("phoneNumber") var phoneNumber: String? = null,
    @SerializedName("gender") var gender: Gender = Gender.MALE,
    @SerializedName("birthday") var birthday: LocalDateTime? = null,
    @SerializedName("imageName") var imageName: String? = null,
    @SerializedName("coverImageName") var coverImageName: String? = null,
    @SerializedName("accountAddress") var accountAddress: AccountAddress? = null,
    @SerializedName("accountSettings") var accountSettings: AccountSettings? = null
) : Parcelable

package com.ralvevex.app13401.model.chat

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A recipient of a new conversation; the admin has a null id.
 */
@Parcelize
data class Member(
    @SerializedName("id") val id: Int?,
    @SerializedName("memberType") val memberType: MemberType
) : Parcelable

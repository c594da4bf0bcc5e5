/*
 * Describes an app's details as read from JSON through Gson, with each property bound to a key by
 * SerializedName. The Kotlin names webSiteUrl, coverPhoto and socialLinks differ from their keys
 * websiteUrl, coverImage and businessSocialAccounts.
 */
package com.ralvevex.app13401.model.about.appdetailsmodel

import com.ralvevex.app13401.model.Location
import com.ralvevex.app13401.model.about.DailySchedule
import com.ralvevex.app13401.model.about.PhoneNumber
import com.ralvevex.app13401.model.about.SocialLink
import com.ralvevex.app13401.model.about.TermsOfUse
import com.google.gson.annotations.SerializedName

/**
 * When the class is built in Kotlin code, timeOffsetInHours and templateType default to 0 and the
 * lists default to empty. isShopAvailableAllTime is nullable, so it can hold an unknown state
 * apart from true and false.
 */
data class AppDetailsModel(
    @SerializedName("name") val name: String,
    @SerializedName("imageName") val imageName: String? = null,
    @SerializedName("imageIconName") val imageIconName: String? = null,
    @SerializedName("timeOffsetInHours") val timeOffsetInHours: Int = 0,
    @SerializedName("isShopAvailableAllTime") val isShopAvailableAllTime: Boolean? = null,
    @SerializedName("dailySchedules") val dailySchedules: ArrayList<DailySchedule> = arrayListOf(),
    @SerializedName("email") val email: String,
    @SerializedName("description") val description: String? = null,
    @SerializedName("phoneNumbers") val phoneNumbers: List<PhoneNumber> = arrayListOf(),
    @SerializedName("locations") val locations: List<Location> = arrayListOf(),
    @SerializedName("templateType") val templateType: Int = 0,
    @SerializedName("websiteUrl") val webSiteUrl: String? = null,
    @SerializedName("termsOfUse") val termsOfUse: TermsOfUse? = null,
    @SerializedName("coverImage") val coverPhoto: String? = null,
    @SerializedName("businessSocialAccounts") val socialLinks: List<SocialLink> = arrayListOf()
)

package com.ralvevex.app13401.model.settings.appstyle

import com.google.gson.annotations.SerializedName

/**
 * The template of each part of the app, and of the private login screen.
 */
data class AppStyle(
        @SerializedName("mainTemplateType") val mainTemplateType: TemplateType,
        @SerializedName("feedTemplateType") val feedTemplateType: TemplateType,
        @SerializedName("shopTemplateType") val shopTemplateType: TemplateType,
        @SerializedName("galleryTemplateType") val galleryTemplateType: TemplateType,
        @SerializedName("bookingTemplateType") val bookingTemplateType: TemplateType,
        @SerializedName("loginTemplateType") val loginTemplateType: PrivateLoginTemplateType
)

/*
 * Template layouts for the app's sections, read from the server's codes 0 to 2.
 */
package com.ralvevex.app13401.model.settings.appstyle

import com.google.gson.annotations.SerializedName

enum class TemplateType {
    @SerializedName("0") BLUEBERRY,
    @SerializedName("1") SUBSTANCE,
    @SerializedName("2") VIOLET_DREAMS
}

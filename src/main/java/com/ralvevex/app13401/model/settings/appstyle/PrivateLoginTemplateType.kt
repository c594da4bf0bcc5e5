/*
 * Login screen layouts, read by Gson from the server's codes 0 and 1.
 */
package com.ralvevex.app13401.model.settings.appstyle

import com.google.gson.annotations.SerializedName

enum class PrivateLoginTemplateType {
    @SerializedName("0") LOGIN_ONE,
    @SerializedName("1") LOGIN_TWO
}

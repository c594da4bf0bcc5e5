package com.ralvevex.app13401.model.network

import com.google.gson.annotations.SerializedName

/**
 * Answer of the OAuth token endpoints (login, external login, refresh): the tokens are sent under
 * the OAuth names access_token and refresh_token.
 */
data class AccessTokenResponseModel(
        @SerializedName("access_token") val accessToken: String,
        @SerializedName("refresh_token") val refreshToken: String
)

package com.ralvevex.app13401.component.network

/**
 * Body of RefreshTokenApi.refreshToken: the stored refresh token, sent as "refresh_token".
 */
data class RefreshTokenBody(val refreshToken: String)

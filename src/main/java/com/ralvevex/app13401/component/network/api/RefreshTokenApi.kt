/*
 * Declares the single token-refresh endpoint as a Retrofit interface: it posts a RefreshTokenBody
 * and returns a new AccessTokenResponseModel.
 */
package com.ralvevex.app13401.component.network.api

import com.ralvevex.app13401.component.network.RefreshTokenBody
import com.ralvevex.app13401.model.network.AccessTokenResponseModel

import kotlinx.coroutines.Deferred

import retrofit2.http.Body
import retrofit2.http.POST

interface RefreshTokenApi {

    @POST("account/App/RefreshToken")
    fun refreshToken(@Body request: RefreshTokenBody): Deferred<AccessTokenResponseModel>
}

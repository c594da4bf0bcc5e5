package com.ralvevex.app13401.model.account

import com.google.gson.annotations.SerializedName

/**
 * Body of MyAccountApi.changeContactInfo: the name, phone and e-mail asked for before posting or
 * buying. A null field is left out of the request.
 */
data class ClientContactInfo(
    @SerializedName("firstName") val firstName: String?,
    @SerializedName("lastName") val lastName: String?,
    @SerializedName("phoneNumber") val phoneNumber: String?,
    @SerializedName("email") val email: String? = null
)

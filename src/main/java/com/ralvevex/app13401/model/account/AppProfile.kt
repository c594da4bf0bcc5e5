/*
 * Profile data as Gson parses it, with a derived display name.
 */
package com.ralvevex.app13401.model.account

import com.google.gson.annotations.SerializedName

/**
 * The signed-in user's profile page: name, pictures, address and the counters of the profile
 * tabs (posts, purchases, appointments, wishes).
 */
data class AppProfile(
    @SerializedName("id") val id: Int,
    @SerializedName("firstName") val firstName: String?,
    @SerializedName("lastName") val lastName: String?,
    @SerializedName("imageName") val imageName: String?,
    @SerializedName("coverImageName") val backgroundImage: String?,
    @SerializedName("accountAddress") val address: AccountAddress?,
    @SerializedName("categoriesInformation") val categoriesInformation: List<CategoryInformationModel> = arrayListOf()
) {
    /**
     * Null name parts are dropped before joining, but empty strings are kept. For example,
     * firstName "Ann" with lastName "" gives "Ann " with a trailing space.
     */
    val fullName: String
        get() = listOfNotNull(firstName, lastName).joinToString(" ")
}

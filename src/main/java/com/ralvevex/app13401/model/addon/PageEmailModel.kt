package com.ralvevex.app13401.model.addon

import com.google.gson.annotations.SerializedName

/**
 * Body of AddonApi.sendSharePage: the address to mail and the ids of the chosen sections.
 */
data class PageEmailModel(
    @SerializedName("email") val email: String,
    @SerializedName("sectionIds") val sectionIds: List<Int>
)

package com.ralvevex.app13401.model.feed

import com.google.gson.annotations.SerializedName

/**
 * Reports a feed for one of the offered reasons, by its index.
 */
data class ReportModel(
        @SerializedName("feedId") val feedId: Int,
        @SerializedName("reportOption") val reportOption: Int
)

/*
 * Holds an optional brand name and image file names; Gson fills watermark from the JSON key
 * imageWatermarkName.
 */
package com.ralvevex.app13401.model.settings.appbrand

import com.google.gson.annotations.SerializedName

data class AppBrand (
        @SerializedName("name") val name: String?,
        @SerializedName("imageName") val imageName: String?,
        @SerializedName("imageWatermarkName") val watermark: String?
)

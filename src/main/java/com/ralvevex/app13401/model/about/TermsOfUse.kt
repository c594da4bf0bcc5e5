package com.ralvevex.app13401.model.about

import com.google.gson.annotations.SerializedName

/**
 * The terms of use: the PDF's file name on the server and the label that links to it.
 */
data class TermsOfUse(
    @SerializedName("fileName") val fileName: String?,
    @SerializedName("text") val text: String?
)

package com.ralvevex.app13401.model.feed

import com.ralvevex.app13401.model.OpenGraph
import com.ralvevex.app13401.model.serverattachment.ServerAttachment
import com.google.gson.annotations.SerializedName

/**
 * The new text, attachments and link preview of an own post (by id); the server answers with the
 * same fields as saved.
 */
class EditFeedModel(
        @SerializedName("id") var id: Int = 0,
        @SerializedName("description") var description: String? = null,
        @SerializedName("attachments") var attachments: List<ServerAttachment>? = null,
        @SerializedName("openGraph") var openGraph: OpenGraph? = null
)

package com.ralvevex.app13401.model.feed

import com.ralvevex.app13401.model.OpenGraph
import com.ralvevex.app13401.model.serverattachment.ServerAttachment
import com.google.gson.annotations.SerializedName

/**
 * A post to publish: its text, the files already uploaded for it and a link preview.
 */
class NewFeedModel(
        @SerializedName("description") var description: String? = null,
        @SerializedName("attachments") var attachments: List<ServerAttachment>? = null,
        @SerializedName("openGraph") var openGraph: OpenGraph? = null
)

/*
 * Builds the opening chat message for a product: a text made of the name, the formatted price, a
 * line separator and the description, plus at most one attachment taken from the product's first
 * file. Which attachment fields are filled depends on that file's attachment type. Image, video
 * and YouTube files are mapped, and any other type throws IllegalArgumentException.
 */
package com.ralvevex.app13401.fragment.shop.productdetails

import android.content.Context
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.chat.ChatInitialMessage
import com.ralvevex.app13401.model.file.ServerAttachmentType
import com.ralvevex.app13401.model.file.geekFile.typeOfAttachment
import com.ralvevex.app13401.model.serverattachment.ServerAttachment
import com.ralvevex.app13401.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13401.model.shop.productdetails.product.firstFile
import com.ralvevex.app13401.model.shop.productdetails.product.simpleDescription

object ProductChatMessageBuilder {

    fun build(context: Context, product: ProductModel, currentFormattedPrice: String): ChatInitialMessage {
        val productName = product.name
        // A null simpleDescription falls back to the localized NO_DESCRIPTION string, so the text
        // always has a second part.
        val productDetails = product.simpleDescription() ?: context.getString(R.string.NO_DESCRIPTION)
        // For example, name "Lamp" and price "$10" give "Lamp $10", then the platform line
        // separator, then the description.
        val messageText = StringBuilder().append(productName).append(" ").append(currentFormattedPrice)
                .append(System.getProperty("line.separator"))
                .append(productDetails).toString()
        
        val initialMessage = ChatInitialMessage(messageText)
        
        // With no first file, the message is returned without an attachment.
        product.firstFile()?.let { file ->
            when(file.typeOfAttachment()) {
                // For an image, imageName is the file itself and the display name gets a .jpg
                // suffix.
                ServerAttachmentType.IMAGE -> {
                    val attachment = ServerAttachment().apply {
                        type = ServerAttachmentType.IMAGE
                        fileName = file.imageName
                        displayName = "$productName.jpg"
                    }
                    initialMessage.attachment = attachment
                }
                // For a video, fileName is the video and the image becomes its thumbnail, with a
                // .mp4 display name.
                ServerAttachmentType.VIDEO -> {
                    val attachment = ServerAttachment().apply {
                        type = ServerAttachmentType.VIDEO
                        displayName = "$productName.mp4"
                        thumbnail = file.imageName
                        fileName = file.videoName
                    }
                    initialMessage.attachment = attachment
                }
                // For YouTube, fileName holds the file's url, the display name is the video name,
                // and the media size is copied across.
                ServerAttachmentType.YOUTUBE -> {
                    val attachment = ServerAttachment().apply {
                        type = ServerAttachmentType.YOUTUBE
                        displayName = file.videoName
                        fileName = file.url
                        thumbnail = file.imageName
                        mediaSize = file.mediaSize
                    }
                    initialMessage.attachment = attachment
                }
                else -> throw IllegalArgumentException()
            }
        }
        return initialMessage
    }
}

/*
 * Each message joins its non-null parts with newlines, and the link always comes last.
 */
package com.ralvevex.app13401.model.tool

import android.content.Context
import com.ralvevex.app13401.model.event.Event
import com.ralvevex.app13401.model.settings.ShareConfig
import com.ralvevex.app13401.model.shop.productdetails.product.ProductModel

/**
 * The texts shared from the app: what is shared, then its link. A product or event links to its
 * page when the share config has a pattern and the key to put its id in; else to the app.
 */
object ShareMessageBuilder {

    /**
     * The gallery message is the given appLink alone, with no name and no pattern lookup.
     */
    fun createShareGalleryMessage(context: Context, appLink: String): String = appLink

    /**
     * A null name or description is dropped; for example, an event with no description gives the
     * name and the link on two lines.
     */
    fun createShareEventMessage(context: Context, shareConfig: ShareConfig, event: Event): String =
            listOfNotNull(event.name, event.description, link(shareConfig, shareConfig.eventPattern, event.id.toString()))
                    .joinToString("\n")

    /**
     * An empty formattedPrice is dropped just like a null part.
     */
    fun createShareProductMessage(context: Context, shareConfig: ShareConfig, product: ProductModel,
                                  formattedPrice: String): String =
            listOfNotNull(product.name, formattedPrice.takeIf { it.isNotEmpty() },
                    link(shareConfig, shareConfig.productPattern, product.id.toString()))
                    .joinToString("\n")

    private fun link(shareConfig: ShareConfig, pattern: String?, id: String): String {
        val key = shareConfig.replaceableKey
        // Every occurrence of the key is replaced; for example, key {id} with pattern shop/{id}
        // and id 12 gives shop/12.
        return if (key != null && pattern != null) pattern.replace(key, id) else shareConfig.app
    }
}

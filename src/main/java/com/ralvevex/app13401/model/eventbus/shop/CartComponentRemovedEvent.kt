/*
 * Event-bus message built step by step; any part that is never set stays null in the event.
 */
package com.ralvevex.app13401.model.eventbus.shop

import com.ralvevex.app13401.model.shop.productdetails.component.Component
import com.ralvevex.app13401.model.shop.productdetails.product.ProductModel

/**
 * Asks to take an ingredient off a cart product; each cart row's builder knows its product.
 */
class CartComponentRemovedEvent private constructor(val product: ProductModel?, val component: Component?) {

    /**
     * Each setter returns the builder through apply, so calls chain; build can run at any time,
     * even with nothing set.
     */
    class Builder {
        private var product: ProductModel? = null
        private var component: Component? = null

        fun setProduct(product: ProductModel) = apply { this.product = product }

        fun setSubProduct(component: Component) = apply { this.component = component }

        fun build() = CartComponentRemovedEvent(product, component)
    }
}

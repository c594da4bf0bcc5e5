// Stand-in server (not the product's server): routes of ShopApi (categories, products, wishlist, coupons, purchases).
package com.ralvevex.app13401.standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** The price of a dimension (or product) in one currency: "prices" is a list of {currencyId, value}. */
fun priceOf(item: JsonObject, currencyId: Int): Double =
    item.objs("prices").firstOrNull { it.int("currencyId") == currencyId }?.dbl("value") ?: 0.0

fun productJson(store: Store, p: JsonObject, asker: JsonObject?): JsonObject = p.copy().apply {
    set("isWished", asker?.arr("wishes")?.ints()?.contains(p.int("id")) == true)
    // ProductModel reads the product's price list and each dimension's stock (quantityValue).
    set("prices", p.objs("dimensions").firstOrNull()?.get("prices") ?: emptyList<Any>())
    set("dimensions", p.objs("dimensions").map { it.copy().set("quantityValue", it.int("availableQuantity")) })
    set("pickedComponents", emptyList<Any>())
    set("isOutOfStock", p.objs("dimensions").all { it.int("availableQuantity") <= 0 })
    set("categoryName", store.list("shopCategories").firstOrNull { it.int("id") == p.int("categoryId") }?.str("name"))
}

/** A seeded coupon by its code and kind ("shop" or "booking"); unknown or used-up coupons are refused. */
fun couponOf(store: Store, code: String, kind: String): JsonObject {
    val c = store.list("coupons").firstOrNull { it.str("code").equals(code, true) && it.str("kind") == kind }
        ?: throw HttpError(400, "Coupon $code is not valid")
    if (c.int("usesLeft") <= 0) throw HttpError(400, "Coupon $code is used up")
    return c
}

/** The ids among [ids] that the coupon applies to (all when it names none). */
fun couponTargets(c: JsonObject, ids: List<Int>): List<Int> =
    c.arr("targetIds").ints().let { targets -> if (targets.isEmpty()) ids else ids.filter { it in targets } }

/**
 * What a discount coupon takes off one line or service of [price]: its whole percent (as CouponModel's
 * percentDiscountAmount, an Int) or else its amount in the currency, never more than the price.
 */
fun couponOff(c: JsonObject, price: Double, currencyId: Int): Double = when {
    c.int("type") != COUPON_DISCOUNT -> 0.0
    c.has("percent") -> price * c.int("percent") / 100
    else -> minOf(priceOf(obj("prices" to (c.get("amounts") ?: emptyList<Any>())), currencyId), price)
}

/** A coupon as CouponModel reads it, for the given product or service ids; one that applies to none is refused. */
fun couponFor(store: Store, code: String, kind: String, ids: List<Int>): JsonObject {
    val c = couponOf(store, code, kind)
    val applicable = couponTargets(c, ids)
    if (applicable.isEmpty()) throw HttpError(400, "Coupon $code does not apply to these items")
    return obj("code" to c.str("code"), "type" to c.int("type"), "percentDiscountAmount" to c.intOrNull("percent"),
        "applicantIds" to applicable, "discounts" to (c.get("amounts") ?: emptyList<Any>()))
}

/** CouponType: "0" a discount, "1" free shipping. */
const val COUPON_DISCOUNT = 0
const val COUPON_FREE_SHIPPING = 1

/** The currency a signed-in user's prices are in: the account's settings' currency, else the default one. */
fun currencyOf(store: Store, user: JsonObject): JsonObject {
    val currencies = store.app.getAsJsonObject("config").objs("currencies")
    val settings = store.data.getAsJsonObject("deviceSettings").get("user-${user.int("id")}") ?: store.data.get("defaultSettings")
    val id = (settings as? JsonObject)?.intOrNull("currencyId")
    return currencies.firstOrNull { it.int("id") == id } ?: currencies.firstOrNull { it.bool("isDefault") } ?: currencies.first()
}

/** The path segment before a payment result that the app's web payment screen recognises. */
const val PAYMENT_RESULT_KEY = "b61ed4f9-e4aa-4350-9c69-68316e4cc2b9"

fun shopRoutes(r: Router, store: Store) {
    fun categories(parent: Int?) = store.list("shopCategories").filter { it.intOrNull("parentId") == parent }.map { cat ->
        cat.copy().set("productsCount", store.list("products").count { it.int("categoryId") == cat.int("id") })
            .set("subCategoriesCount", store.list("shopCategories").count { it.intOrNull("parentId") == cat.int("id") })
    }
    r.get("CategoryProduct/app/{parentId}") { q -> categories(q.p("parentId").toIntOrNull()?.takeIf { it > 0 }) }
    // The top level: the app sends an empty parentId, which leaves the path without its last segment.
    r.get("CategoryProduct/app") { categories(null) }
    r.get("v2/Product/App/ByCategory") { q ->
        val cat = q.qInt("categoryId")
        page(store.list("products").filter { cat == null || it.int("categoryId") == cat }.map { productJson(store, it, q.user) }, q.qInt("id"))
    }
    r.get("v2/Product/App/{id}") { q -> productJson(store, store.find("products", q.pInt("id")), q.user) }
    r.post("Wish", auth = true) { q ->
        val id = q.body.intOrNull("productId") ?: throw HttpError(400, "productId expected")
        store.find("products", id)
        val wishes = q.me.arr("wishes")
        if (wishes.none { it.asInt == id }) wishes.add(id)
        null
    }
    r.delete("Wish/{id}", auth = true) { q ->
        val wishes = q.me.arr("wishes")
        wishes.filter { it.asInt == q.pInt("id") }.forEach { wishes.remove(it) }
        null
    }
    r.post("Coupon/shop") { q -> couponFor(store, q.q("couponCode") ?: "", "shop", q.json.ints()) }
    r.delete("Purchase", auth = true) { q ->
        val p = store.find("purchases", q.qInt("purchaseId") ?: throw HttpError(400, "purchaseId expected"))
        if (p.int("clientId") != q.myId) throw HttpError(403, "Not your purchase")
        store.remove("purchases") { it.int("id") == p.int("id") }
        null
    }
    r.post("v2/Purchase/Create", auth = true) { q -> makePurchase(store, q) }
    // The card payment page that a purchase's redirectUrl opens: its links lead to the result paths that the app's
    // web payment screen watches for; paying marks the purchase paid. A booking paid by card has one too, under its
    // bookingInfoId.
    fun order(id: Int) = store.list("purchases").firstOrNull { it.int("id") == id }
        ?: store.list("appointments").firstOrNull { it.int("bookingInfoId") == id } ?: throw HttpError(404, "No order $id")
    r.get("payment/{id}") { q ->
        val p = order(q.pInt("id"))
        val result = "${StandInServer.baseUrl}payment/${q.pInt("id")}/$PAYMENT_RESULT_KEY"
        Raw(200, "text/html", ("<html><body><p>Pay ${p.get("amountDue")?.asDouble ?: p.dbl("price")}</p><a id=\"pay\" href=\"$result/success\">Pay</a> " +
            "<a id=\"cancel\" href=\"$result/cancel\">Cancel</a></body></html>").toByteArray())
    }
    r.get("payment/{id}/$PAYMENT_RESULT_KEY/{result}") { q ->
        val p = order(q.pInt("id"))
        if (q.p("result") == "success") p.set("isPaid", true)
        Raw(200, "text/html", "<html><body>Payment ${q.p("result")}</body></html>".toByteArray())
    }
}

/**
 * Totals a purchase (PurchaseRequestModel) as the app's cart does: each line's dimension price less the dimension's
 * discount, plus its components beyond the free ones, times its amount; a discount coupon comes off the lines it applies
 * to; the chosen provider's shipping is added unless a free-shipping coupon or the provider's enabled threshold waives
 * it. Stock is taken. A card payment (PurchasePaymentType CREDIT_CARD = 2) answers with the payment page.
 */
fun makePurchase(store: Store, q: Req): JsonObject {
    val b = q.body
    val currency = currencyOf(store, q.me)
    val currencyId = currency.int("id")
    val lines = b.get("products")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asJsonObject }?.takeIf { it.isNotEmpty() }
        ?: throw HttpError(400, "products expected")
    val bought = JsonArray()
    var total = 0.0
    for (l in lines) {
        val product = store.find("products", l.intOrNull("productId") ?: throw HttpError(400, "productId expected"))
        val dims = product.objs("dimensions")
        val dim = l.intOrNull("dimensionId")?.let { d -> dims.firstOrNull { it.int("id") == d } ?: throw HttpError(400, "No dimension $d") } ?: dims.first()
        val quantity = l.intOrNull("amount")?.takeIf { it > 0 } ?: throw HttpError(400, "amount expected")
        if (dim.int("availableQuantity") < quantity) throw HttpError(400, "${product.str("name")} is out of stock")
        dim.set("availableQuantity", dim.int("availableQuantity") - quantity)
        var free = 0
        val components = l.get("components")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asJsonObject }.orEmpty().map { pc ->
            val c = product.objs("components").firstOrNull { it.int("id") == pc.int("componentId") }
                ?: throw HttpError(400, "No component ${pc.int("componentId")}")
            val paid = pc.int("amount") - pc.int("freeAmount").also { free += it }
            obj("name" to c.str("productName"), "imageName" to c.objs("files").firstOrNull()?.str("imageName"), "currency" to currency,
                "price" to priceOf(c, currencyId) * paid, "priceWithDiscount" to priceOf(c, currencyId) * paid, "amount" to pc.int("amount"),
                "productComponents" to null)
        }
        if (free > product.int("numberOfFreeComponents")) throw HttpError(400, "Only ${product.int("numberOfFreeComponents")} free components")
        val unit = priceOf(dim, currencyId) * (100 - dim.dbl("discount")) / 100 + components.sumOf { it.dbl("price") }
        val price = unit * quantity
        total += price
        bought.add(obj("productId" to product.int("id"), "name" to product.str("name"), "dimensionId" to dim.int("id"),
            "amount" to quantity, "price" to price, "priceWithDiscount" to price, "currency" to currency,
            "imageName" to product.objs("files").firstOrNull()?.str("imageName"), "productComponents" to components))
    }
    var discount = 0.0
    var freeShipping = false
    b.str("couponCode")?.takeIf { it.isNotBlank() }?.let { code ->
        val coupon = couponOf(store, code, "shop")
        val applies = couponTargets(coupon, bought.map { it.asJsonObject.int("productId") })
        if (applies.isEmpty()) throw HttpError(400, "Coupon $code does not apply to these items")
        freeShipping = coupon.int("type") == COUPON_FREE_SHIPPING
        bought.map { it.asJsonObject }.filter { it.int("productId") in applies }.forEach { line ->
            val off = couponOff(coupon, line.dbl("price"), currencyId)
            line.set("priceWithDiscount", line.dbl("price") - off)
            discount += off
        }
        coupon.set("usesLeft", coupon.int("usesLeft") - 1)
    }
    val delivery = b.get("delivery") as? JsonObject
    val provider = delivery?.intOrNull("shipmentProviderId")?.let { id ->
        store.app.getAsJsonObject("config").objs("shipmentProviders").firstOrNull { it.int("id") == id } ?: throw HttpError(400, "No shipment provider $id") }
    val shipment = provider?.objs("shipmentPrices")?.firstOrNull { it.int("currencyId") == currencyId }?.let {
        if (freeShipping || provider.bool("isMinimumPriceEnabled") && total >= it.dbl("minimumPriceForFreeShipping")) 0.0 else it.dbl("value")
    } ?: 0.0
    val card = b.intOrNull("paymentType") == PAYMENT_CREDIT_CARD
    val purchase = obj("id" to store.newId(), "clientId" to q.myId, "currency" to currency, "products" to bought,
        "price" to total + shipment - discount, "shipmentPrice" to shipment, "discount" to discount, "orderedDate" to now(),
        "status" to 0, "paymentType" to b.intOrNull("paymentType"), "paymentProvider" to b.intOrNull("paymentProvider"),
        "isPaid" to false, "comment" to b.str("comment"), "delivery" to delivery)
    store.addFirst("purchases", purchase)
    return paymentAnswer(purchase.int("id"), card, b.intOrNull("paymentProvider"))
}

/** The app's PurchasePaymentType.CREDIT_CARD. */
const val PAYMENT_CREDIT_CARD = 2

/** A PurchaseResponse: a card payment leads to the payment page of the order (purchase or booking) [id]. */
fun paymentAnswer(id: Int, card: Boolean, provider: Int?) = obj(
    "purchaseId" to id, "paymentProviderType" to (provider?.takeIf { it >= 0 } ?: 0),
    "redirectUrl" to if (card) "${StandInServer.baseUrl}payment/$id" else null,
    "parameters" to if (card) mapOf("purchaseId" to id.toString()) else null)

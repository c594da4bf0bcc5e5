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

/**
 * A coupon's answer for the given product or service ids: the ids it applies to and the discount of each;
 * unknown, expired or used-up coupons are refused.
 */
fun couponFor(store: Store, code: String, kind: String, ids: List<Int>): JsonObject {
    val c = store.list("coupons").firstOrNull { it.str("code").equals(code, true) && it.str("kind") == kind }
        ?: throw HttpError(400, "Coupon $code is not valid")
    if (c.int("usesLeft") <= 0) throw HttpError(400, "Coupon $code is used up")
    val applicable = c.arr("targetIds").ints().let { targets -> if (targets.isEmpty()) ids else ids.filter { it in targets } }
    if (applicable.isEmpty()) throw HttpError(400, "Coupon $code does not apply to these items")
    return obj("code" to c.str("code"), "type" to c.int("type"), "percentDiscountAmount" to c.dbl("percent"),
        "applicantIds" to applicable, "discounts" to applicable.map { obj("id" to it, "value" to c.dbl("percent")) })
}

/** The path segment before a payment result that the app's web payment screen recognises. */
const val PAYMENT_RESULT_KEY = "b61ed4f9-e4aa-4350-9c69-68316e4cc2b9"

fun shopRoutes(r: Router, store: Store) {
    r.get("CategoryProduct/app/{parentId}") { q ->
        val parent = q.p("parentId").toIntOrNull()?.takeIf { it > 0 }
        store.list("shopCategories").filter { it.intOrNull("parentId") == parent }.map { cat ->
            cat.copy().set("productsCount", store.list("products").count { it.int("categoryId") == cat.int("id") })
                .set("hasSubcategories", store.list("shopCategories").any { it.intOrNull("parentId") == cat.int("id") })
        }
    }
    r.get("v2/Product/App/ByCategory") { q ->
        val cat = q.qInt("categoryId")
        page(store.list("products").filter { cat == null || it.int("categoryId") == cat }.map { productJson(store, it, q.user) }, q.qInt("id"))
    }
    r.get("v2/Product/App/{id}") { q -> productJson(store, store.find("products", q.pInt("id")), q.user) }
    r.post("Wish", auth = true) { q ->
        val id = q.body.intOf("productId", "id") ?: throw HttpError(400, "productId expected")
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
    // web payment screen watches for; paying marks the purchase paid.
    r.get("payment/{id}") { q ->
        val p = store.find("purchases", q.pInt("id"))
        val result = "${StandInServer.baseUrl}payment/${p.int("id")}/$PAYMENT_RESULT_KEY"
        Raw(200, "text/html", ("<html><body><p>Pay ${p.dbl("price")}</p><a id=\"pay\" href=\"$result/success\">Pay</a> " +
            "<a id=\"cancel\" href=\"$result/cancel\">Cancel</a></body></html>").toByteArray())
    }
    r.get("payment/{id}/$PAYMENT_RESULT_KEY/{result}") { q ->
        val p = store.find("purchases", q.pInt("id"))
        if (q.p("result") == "success") p.set("isPaid", true)
        Raw(200, "text/html", "<html><body>Payment ${q.p("result")}</body></html>".toByteArray())
    }
}

/**
 * Totals a purchase from the stored prices: each line's dimension price times its quantity, less a coupon's percent
 * on the lines it applies to, plus the shipping of the chosen provider under its free-shipping threshold; stock is taken.
 */
fun makePurchase(store: Store, q: Req): JsonObject {
    val b = q.body
    val currencies = store.app.getAsJsonObject("config").objs("currencies")
    val currency = b.intOf("currencyId")?.let { id -> currencies.firstOrNull { it.int("id") == id } } ?: currencies.first()
    val currencyId = currency.int("id")
    val lines = b.entrySet().firstOrNull { it.value.isJsonArray && it.value.asJsonArray.any { e -> e.isJsonObject } }?.value?.asJsonArray
        ?: throw HttpError(400, "products expected")
    val bought = JsonArray()
    var total = 0.0
    val ids = ArrayList<Int>()
    for (l in lines.map { it.asJsonObject }) {
        val product = store.find("products", l.intOf("productId", "id") ?: throw HttpError(400, "productId expected"))
        val dims = product.objs("dimensions")
        val dim = l.intOf("dimensionId")?.let { d -> dims.firstOrNull { it.int("id") == d } } ?: dims.first()
        val quantity = l.intOf("quantity", "amount") ?: 1
        if (dim.int("availableQuantity") < quantity) throw HttpError(400, "${product.str("name")} is out of stock")
        dim.set("availableQuantity", dim.int("availableQuantity") - quantity)
        val price = priceOf(dim, currencyId) * quantity
        total += price
        ids += product.int("id")
        bought.add(obj("productId" to product.int("id"), "name" to product.str("name"), "dimensionId" to dim.int("id"),
            "amount" to quantity, "price" to price, "priceWithDiscount" to price, "currency" to currency,
            "imageName" to product.objs("files").firstOrNull()?.str("fileName"), "productComponents" to null))
    }
    var discount = 0.0
    b.strOf("couponCode", "coupon")?.takeIf { it.isNotBlank() }?.let { code ->
        val coupon = couponFor(store, code, "shop", ids)
        val applies = coupon.arr("applicantIds").ints()
        bought.map { it.asJsonObject }.filter { it.int("productId") in applies }.forEach { line ->
            val off = line.dbl("price") * coupon.dbl("percentDiscountAmount") / 100
            line.set("priceWithDiscount", line.dbl("price") - off)
            discount += off
        }
        store.list("coupons").first { it.str("code").equals(code, true) }.let { it.set("usesLeft", it.int("usesLeft") - 1) }
    }
    val provider = (b.get("delivery") as? JsonObject)?.intOrNull("shipmentProviderId")?.let { id ->
        store.app.getAsJsonObject("config").objs("shipmentProviders").firstOrNull { it.int("id") == id } }
    val shipment = provider?.objs("shipmentPrices")?.firstOrNull { it.int("currencyId") == currencyId }
        ?.let { if (it.has("minimumPriceForFreeShipping") && total >= it.dbl("minimumPriceForFreeShipping")) 0.0 else it.dbl("value") } ?: 0.0
    val purchase = obj("id" to store.newId(), "clientId" to q.myId, "currency" to currency, "products" to bought,
        "price" to total + shipment - discount, "shipmentPrice" to shipment, "discount" to discount, "orderedDate" to now(),
        "status" to 0, "paymentType" to b.intOf("paymentType"), "comment" to b.strOf("comment"))
    store.addFirst("purchases", purchase)
    val card = b.intOf("paymentType") == 1
    return obj("purchaseId" to purchase.int("id"), "price" to purchase.dbl("price"), "paymentProviderType" to b.intOf("paymentProvider"),
        "redirectUrl" to if (card) "${StandInServer.baseUrl}payment/${purchase.int("id")}" else null,
        "parameters" to if (card) mapOf("purchaseId" to purchase.int("id").toString()) else null)
}

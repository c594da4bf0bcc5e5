// Stand-in server (not the product's server): routes of FeedApi (posts, likes, comments, reports, paging) and the
// web pages that the link preview (FeedApi.getWebPage) reads.
package com.ralvevex.app13401.standin

import com.google.gson.JsonObject
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit

fun iso(t: LocalDateTime): String = t.format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"))
fun now(): String = iso(LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS))
/** Epoch millis: the createdOn of posts, comments and messages (Long in the app's models). */
fun nowMs(): Long = System.currentTimeMillis()

/** The app's OwnerType: "0" the business (admin), "1" a client. */
const val OWNER_ADMIN = 0
const val OWNER_CLIENT = 1

fun ownerJson(user: JsonObject) = obj("id" to user.int("id"), "userName" to fullName(user).ifEmpty { null },
    "imageName" to user.str("imageName"), "memberType" to 0)

/** A stored post as FeedModel reads it, with the counts and the asker's like computed. */
fun feedJson(store: Store, feed: JsonObject, askerId: Int?): JsonObject {
    val owner = feed.intOrNull("ownerId")?.let { id -> store.list("users").firstOrNull { it.int("id") == id } }
    val likes = feed.arr("likes").ints()
    return feed.copy().apply {
        remove("likes"); remove("reports")
        set("likesCount", likes.size)
        set("amountOfReports", feed.arr("reports").size())
        set("isLiked", askerId != null && askerId in likes)
        set("commentsCount", store.list("comments").count { it.int("feedId") == feed.int("id") })
        set("isClient", owner != null)
        set("userId", owner?.int("id"))
        set("userName", owner?.let { fullName(it) } ?: store.app.getAsJsonObject("config").getAsJsonObject("appBrand").str("name"))
        set("userImageName", owner?.str("imageName"))
        // The business's own posts: the app reads their author (brand name and image) from feedOwner too.
        set("feedOwner", owner?.let { ownerJson(it) } ?: store.app.getAsJsonObject("config").getAsJsonObject("appBrand")
            .let { obj("id" to 0, "userName" to it.str("name"), "imageName" to it.str("imageName"), "memberType" to 0) })
        set("ownerType", if (owner != null) OWNER_CLIENT else OWNER_ADMIN)
        // The business's posts that carry an event, a product, a bookable service or a coupon: the thing as it is now,
        // in the shape that the stand-in answers it elsewhere.
        feed.intOrNull("eventId")?.let { set("eventModel", eventJson(store.find("events", it), askerId)) }
        feed.intOrNull("productId")?.let { id ->
            set("productModel", productJson(store, store.find("products", id), store.list("users").firstOrNull { it.int("id") == askerId }))
        }
        feed.intOrNull("bookingServiceId")?.let { set("booking", store.find("bookingServices", it).copy()) }
        feed.str("couponCode")?.let { code -> store.list("coupons").firstOrNull { it.str("code") == code } }
            ?.let { set("couponFeed", obj("description" to it.str("description"), "code" to it.str("code"))) }
    }
}

fun commentJson(store: Store, c: JsonObject): JsonObject {
    val owner = store.list("users").firstOrNull { it.int("id") == c.int("ownerId") }
    return c.copy().set("commentOwner", owner?.let { ownerJson(it) }).set("isClient", owner != null)
        .set("ownerType", if (owner != null) OWNER_CLIENT else OWNER_ADMIN)
}

/** Comments newest first, paged by the last comment id shown. */
fun commentsPage(store: Store, key: String, objectId: Int, lastId: Int?, count: Int?) =
    page(store.list("comments").filter { it.int(key) == objectId }.sortedByDescending { it.int("id") }.map { commentJson(store, it) }, lastId, count)

fun editComment(store: Store, q: Req) {
    val id = q.body.intOrNull("id") ?: throw HttpError(400, "id expected")
    val text = q.body.str("text") ?: throw HttpError(400, "text expected")
    val c = store.find("comments", id)
    if (c.int("ownerId") != q.myId) throw HttpError(403, "Not your comment")
    c.set("text", text).set("editedOn", nowMs())
}

fun deleteComment(store: Store, q: Req, id: Int) {
    if (store.find("comments", id).int("ownerId") != q.myId) throw HttpError(403, "Not your comment")
    store.remove("comments") { it.int("id") == id }
}

fun feedRoutes(r: Router, store: Store) {
    fun ownFeed(q: Req, id: Int) = store.find("feeds", id).also { if (it.int("ownerId") != q.myId) throw HttpError(403, "Not your post") }

    r.get("v2/Feed/App/Pagination") { q ->
        // Fixed posts first, then the newest.
        val feeds = store.list("feeds").sortedWith(compareByDescending<JsonObject> { it.bool("isFixed") }.thenByDescending { it.int("id") })
        page(feeds.map { feedJson(store, it, q.user?.int("id")) }, q.qInt("feedId"))
    }
    r.post("v2/Feed/App", auth = true) { q ->
        val b = q.body
        if (b.str("description").isNullOrBlank() && (b.get("attachments")?.takeIf { it.isJsonArray }?.asJsonArray?.size() ?: 0) == 0)
            throw HttpError(400, "A post needs a text or an attachment")
        val feed = obj("id" to store.newId(), "type" to 0, "description" to b.str("description"),
            "attachments" to (b.get("attachments")?.takeIf { it.isJsonArray } ?: emptyList<Any>()), "openGraph" to b.get("openGraph"),
            "ownerId" to q.myId, "createdOn" to nowMs(), "isFixed" to false, "likes" to emptyList<Int>())
        store.listRaw("feeds").add(feed)
        feedJson(store, feed, q.myId)
    }
    r.put("v2/Feed/Client", auth = true) { q ->
        val b = q.body
        val feed = ownFeed(q, b.intOrNull("id") ?: throw HttpError(400, "id expected"))
        for (key in listOf("description", "attachments", "openGraph")) if (b.has(key)) feed.add(key, b.get(key))
        obj("id" to feed.int("id"), "description" to feed.get("description"), "attachments" to feed.get("attachments"), "openGraph" to feed.get("openGraph"))
    }
    r.delete("v2/Feed/Client/{id}", auth = true) { q ->
        val id = ownFeed(q, q.pInt("id")).int("id")
        store.remove("feeds") { it.int("id") == id }
        store.remove("comments") { it.int("feedId") == id }
        null
    }
    r.post("Feed/App/Like", auth = true) { q ->
        val likes = store.find("feeds", q.body.intOrNull("feedId") ?: throw HttpError(400, "feedId expected")).arr("likes")
        val mine = likes.firstOrNull { it.asInt == q.myId }
        if (mine != null) likes.remove(mine) else likes.add(q.myId)
        null
    }
    r.get("Feed/{id}/Likes") { q ->
        store.find("feeds", q.pInt("id")).arr("likes").ints().mapNotNull { id -> store.list("users").firstOrNull { it.int("id") == id } }
            .map { obj("owner" to ownerJson(it), "ownerType" to OWNER_CLIENT) }
    }
    r.post("Feed/App/AddReport", auth = true) { q ->
        val feed = store.find("feeds", q.body.intOrNull("feedId") ?: throw HttpError(400, "feedId expected"))
        feed.arr("reports").add(obj("clientId" to q.myId, "reason" to q.body.intOrNull("reportOption")))
        null
    }
    r.get("Feed/{id}/CommentsPaginated") { q -> store.find("feeds", q.pInt("id")); commentsPage(store, "feedId", q.pInt("id"), q.qInt("commentId"), q.qInt("count")) }
    r.post("Feed/App/AddComment", auth = true) { q ->
        val feedId = q.body.intOrNull("feedId") ?: throw HttpError(400, "feedId expected")
        store.find("feeds", feedId)
        val text = q.body.str("text")?.takeIf { it.isNotBlank() } ?: throw HttpError(400, "text expected")
        val c = obj("id" to store.newId(), "feedId" to feedId, "ownerId" to q.myId, "text" to text, "createdOn" to nowMs())
        store.listRaw("comments").add(c)
        commentJson(store, c)
    }
    r.delete("Feed/App/DeleteComment/{id}", auth = true) { q -> deleteComment(store, q, q.pInt("id")); null }
    r.put("Comment", auth = true) { q -> editComment(store, q); null }

    // The pages a post links to: an Open Graph head the link preview reads.
    r.get("pages/{name}") { q ->
        val p = store.list("webPages").firstOrNull { it.str("name") == q.p("name") } ?: throw HttpError(404, "no page")
        val html = "<html><head><title>${p.str("title")}</title>" +
            "<meta property=\"og:title\" content=\"${p.str("title")}\"/><meta property=\"og:description\" content=\"${p.str("description")}\"/>" +
            "<meta property=\"og:image\" content=\"${StandInServer.baseUrl}uploads/images/${p.str("image")}\"/>" +
            "<meta property=\"og:url\" content=\"${StandInServer.baseUrl}pages/${p.str("name")}\"/></head><body>${p.str("description")}</body></html>"
        Raw(200, "text/html; charset=utf-8", html.toByteArray())
    }
}

// Stand-in server (not the product's server): routes of GalleryApi (albums, files, likes, shares, comments).
package com.ralvevex.app13401.standin

import com.google.gson.JsonObject

fun galleryRoutes(r: Router, store: Store) {
    fun fileJson(f: JsonObject, asker: Int?) = f.copy().apply {
        val likes = f.arr("likes").ints()
        remove("likes"); remove("albumId")
        set("amountOfLikes", likes.size)
        set("isLiked", asker != null && asker in likes)
        set("amountOfComments", store.list("comments").count { it.int("albumFileId") == f.int("id") })
    }
    fun files(albumId: Int?) = store.list("albumFiles").filter { albumId == null || it.int("albumId") == albumId }

    r.get("v2/Album") { q ->
        page(store.list("albums").map { a -> a.copy().set("amountOfFiles", files(a.int("id")).size)
            .set("imageName", a.str("imageName") ?: files(a.int("id")).firstOrNull()?.let { it.str("thumbnail") ?: it.str("fileName") }) },
            q.qInt("id"), q.qInt("count"))
    }
    r.get("v2/AlbumFiles") { q -> page(files(q.qInt("albumId")).map { fileJson(it, q.user?.int("id")) }, q.qInt("id"), q.qInt("count")) }
    r.get("AlbumFiles/All") { q -> page(files(null).map { fileJson(it, q.user?.int("id")) }, q.qInt("id"), q.qInt("count")) }
    r.post("AlbumFiles/Like", auth = true) { q ->
        val likes = store.find("albumFiles", q.body.intOrNull("ablumFileId") ?: throw HttpError(400, "ablumFileId expected")).arr("likes")
        likes.firstOrNull { it.asInt == q.myId }?.let { likes.remove(it) } ?: likes.add(q.myId)
        null
    }
    r.post("AlbumFiles/IncrementAmountOfShares/{albumFileId}") { q ->
        store.find("albumFiles", q.pInt("albumFileId")).let { it.set("amountOfShares", it.int("amountOfShares") + 1) }
        null
    }
    r.get("AlbumFile/Comments/{albumFileId}") { q ->
        store.find("albumFiles", q.pInt("albumFileId"))
        commentsPage(store, "albumFileId", q.pInt("albumFileId"), q.qInt("id"), q.qInt("count"))
    }
    r.post("AlbumFileComment", auth = true) { q ->
        val fileId = q.body.intOrNull("albumFileId") ?: throw HttpError(400, "albumFileId expected")
        store.find("albumFiles", fileId)
        val text = q.body.str("text")?.takeIf { it.isNotBlank() } ?: throw HttpError(400, "text expected")
        val c = obj("id" to store.newId(), "albumFileId" to fileId, "ownerId" to q.myId, "text" to text, "createdOn" to nowMs())
        store.listRaw("comments").add(c)
        commentJson(store, c)
    }
    r.put("AlbumFileComment", auth = true) { q -> editComment(store, q); null }
    r.delete("AlbumFileComment/{id}", auth = true) { q -> deleteComment(store, q, q.pInt("id")); null }
}

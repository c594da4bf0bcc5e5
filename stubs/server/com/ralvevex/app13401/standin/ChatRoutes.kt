// Stand-in server (not the product's server): routes of ChatApi (conversations, messages, typing, seen, search);
// each change is pushed through the chat hub (ChatHub.kt) to the conversation's other members.
package com.ralvevex.app13401.standin

import com.google.gson.JsonObject

private const val CLIENT = 0
private const val ADMIN = 1
// The app's MemberType ("0" admin, "1" client), MessageStatus ("0" sent, "1" seen) and conversation Type
// ("0" client to admin, "1" client to client).
private const val MEMBER_ADMIN = 0
private const val MEMBER_CLIENT = 1
private const val STATUS_SENT = 0
private const val STATUS_SEEN = 1

fun memberJson(store: Store, m: JsonObject): JsonObject {
    val user = m.intOrNull("id")?.let { id -> store.list("users").firstOrNull { it.int("id") == id } }
    return obj("id" to m.intOrNull("id"), "type" to m.int("type"), "memberType" to if (m.int("type") == ADMIN) MEMBER_ADMIN else MEMBER_CLIENT,
        "firstName" to (user?.str("firstName") ?: store.app.getAsJsonObject("config").getAsJsonObject("appBrand").str("name")),
        "lastName" to user?.str("lastName"), "imageName" to user?.str("imageName"))
}

fun messageJson(store: Store, m: JsonObject, forUserId: Int?): JsonObject {
    val conversation = store.list("conversations").first { it.str("id") == m.str("conversationId") }
    val owner = memberJson(store, obj("id" to m.intOrNull("ownerId"), "type" to m.int("ownerType")))
    // Seen once every other client member has seen it.
    val seen = conversation.objs("members").filter { it.int("type") == CLIENT && it.intOrNull("id") != m.intOrNull("ownerId") }
        .all { (conversation.getAsJsonObject("seen").intOrNull(it.int("id").toString()) ?: 0) >= m.int("id") }
    return m.copy().apply {
        remove("ownerId"); remove("ownerType")
        set("owner", owner); set("member", owner)
        set("members", conversation.objs("members").map { obj("id" to it.intOrNull("id"), "type" to it.int("type"),
            "memberType" to if (it.int("type") == ADMIN) MEMBER_ADMIN else MEMBER_CLIENT) })
        set("isOwn", forUserId != null && forUserId == m.intOrNull("ownerId")); set("isMyMessage", get("isOwn"))
        set("status", if (seen) STATUS_SEEN else STATUS_SENT)
        set("messageType", if (m.get("location")?.isJsonObject == true) 1 else 0) // MessageType: "0" simple, "1" location
        set("systemMessage", false)
    }
}

fun conversationJson(store: Store, c: JsonObject, forUserId: Int): JsonObject {
    val messages = store.list("messages").filter { it.str("conversationId") == c.str("id") }
    val seen = c.getAsJsonObject("seen").intOrNull(forUserId.toString()) ?: 0
    // The app's ChatConversationModel holds the other members only.
    return obj("id" to c.str("id"), "type" to if (c.objs("members").any { it.int("type") == ADMIN }) 0 else 1,
        "members" to c.objs("members").filterNot { it.int("type") == CLIENT && it.intOrNull("id") == forUserId }.map { memberJson(store, it) },
        "lastMessage" to messages.maxByOrNull { it.int("id") }?.let { messageJson(store, it, forUserId) },
        "amountOfNewMessages" to messages.count { it.int("id") > seen && it.intOrNull("ownerId") != forUserId })
}

fun chatRoutes(r: Router, store: Store) {
    fun mine(q: Req) = store.list("conversations").filter { c -> c.objs("members").any { it.int("type") == CLIENT && it.intOrNull("id") == q.myId } }
    fun conversation(q: Req, id: String?) = mine(q).firstOrNull { it.str("id") == id } ?: throw HttpError(404, "No conversation $id")
    fun others(c: JsonObject, me: Int) = c.objs("members").filter { it.int("type") == CLIENT }.mapNotNull { it.intOrNull("id") }.filter { it != me }
    fun newConversation(members: List<JsonObject>) = obj("id" to store.newId().toString(), "members" to members, "seen" to JsonObject())
        .also { store.listRaw("conversations").add(it) }
    fun ownMessage(q: Req, id: Int) = store.find("messages", id).also { m ->
        if (m.intOrNull("ownerId") != q.myId) throw HttpError(403, "Not your message"); conversation(q, m.str("conversationId")) }
    // The lists hold the conversations that have a message, the latest first: the support chat, made on opening it, waits for its first.
    fun listed(q: Req): List<JsonObject> {
        val latest = store.list("messages").groupBy { it.str("conversationId") }.mapValues { (_, ms) -> ms.maxOf { it.int("id") } }
        return mine(q).filter { it.str("id") in latest }.sortedByDescending { latest[it.str("id")] }
    }

    r.get("Chat/App", auth = true) { q -> listed(q).map { conversationJson(store, it, q.myId) } }
    r.get("Chat/App/Support", auth = true) { q ->
        val c = mine(q).firstOrNull { c -> c.objs("members").any { it.int("type") == ADMIN } }
            ?: newConversation(listOf(obj("id" to q.myId, "type" to CLIENT), obj("id" to null, "type" to ADMIN)))
        conversationJson(store, c, q.myId)
    }
    r.get("v2/Chat/App/{conversationId}", auth = true) { q ->
        val c = conversation(q, q.p("conversationId"))
        page(store.list("messages").filter { it.str("conversationId") == c.str("id") }.sortedByDescending { it.int("id") }
            .map { messageJson(store, it, q.myId) }, q.qInt("messageId"), q.qInt("count") ?: 20)
    }
    r.post("Chat/App", auth = true) { q ->
        val b = q.body
        val c = b.str("conversationId")?.let { conversation(q, it) } ?: run {
            // A first message names the other members (the app's Member: id and memberType): clients by id, or the admin (support).
            val members = (b.get("members")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asJsonObject } ?: throw HttpError(400, "members expected"))
                .map { if (it.str("memberType") == MEMBER_ADMIN.toString()) obj("id" to null, "type" to ADMIN)
                       else obj("id" to (it.intOrNull("id") ?: throw HttpError(400, "member id expected")).also { id -> store.user(id) }, "type" to CLIENT) }
            val wanted = (members + obj("id" to q.myId, "type" to CLIENT)).map { it.intOrNull("id") to it.int("type") }.toSet()
            mine(q).firstOrNull { c -> c.objs("members").map { it.intOrNull("id") to it.int("type") }.toSet() == wanted }
                ?: newConversation(wanted.map { obj("id" to it.first, "type" to it.second) })
        }
        if (b.str("body").isNullOrEmpty() && (b.get("attachments")?.takeIf { it.isJsonArray }?.asJsonArray?.size() ?: 0) == 0 && b.get("location")?.isJsonObject != true)
            throw HttpError(400, "An empty message")
        val m = obj("id" to store.newId(), "conversationId" to c.str("id"), "body" to b.str("body"), "randomId" to b.str("randomId"),
            "attachments" to (b.get("attachments")?.takeIf { it.isJsonArray } ?: emptyList<Any>()), "location" to b.get("location"),
            "createdOn" to nowMs(), "ownerId" to q.myId, "ownerType" to CLIENT)
        store.listRaw("messages").add(m)
        c.getAsJsonObject("seen").addProperty(q.myId.toString(), m.int("id"))
        others(c, q.myId).forEach { StandInServer.hub.push(it, "addMessage", messageJson(store, m, it)) }
        messageJson(store, m, q.myId)
    }
    r.put("Chat/App", auth = true) { q ->
        val m = ownMessage(q, q.body.intOrNull("id") ?: throw HttpError(400, "id expected"))
        m.set("body", q.body.str("body")).set("editedOn", nowMs())
        messageJson(store, m, q.myId)
    }
    r.delete("Chat/App", auth = true) { q ->
        val m = ownMessage(q, q.qInt("messageId") ?: throw HttpError(400, "messageId expected"))
        val answer = messageJson(store, m, q.myId)
        store.remove("messages") { it.int("id") == m.int("id") }
        answer
    }
    r.put("Chat/IsTyping", auth = true) { q ->
        val c = conversation(q, q.body.str("conversationId"))
        others(c, q.myId).forEach { StandInServer.hub.push(it, "IsTyping", obj("id" to q.myId, "conversationId" to c.str("id"))) }
        null
    }
    r.put("Chat/Seen", auth = true) { q ->
        val c = conversation(q, q.body.str("conversationId"))
        val messageId = q.body.intOrNull("messageId") ?: throw HttpError(400, "messageId expected")
        val seen = c.getAsJsonObject("seen")
        if ((seen.intOrNull(q.myId.toString()) ?: 0) < messageId) seen.addProperty(q.myId.toString(), messageId)
        others(c, q.myId).forEach { StandInServer.hub.push(it, "Seen", obj("id" to q.myId, "conversationId" to c.str("id"), "messageId" to messageId)) }
        null
    }
    r.get("v2/Chat/App/Search", auth = true) { q ->
        val s = q.q("search").orEmpty()
        val users = store.list("users").filter { it.int("id") != q.myId && fullName(it).contains(s, true) }.sortedBy { it.int("id") }
            .map { obj("id" to it.int("id"), "fullName" to fullName(it), "firstName" to it.str("firstName"), "lastName" to it.str("lastName"), "imageName" to it.str("imageName")) }
        page(users, q.qInt("clientId"), q.qInt("count"))
    }
    r.get("v2/Chat/App", auth = true) { q ->
        val s = q.q("search").orEmpty()
        val found = listed(q).map { conversationJson(store, it, q.myId) }.filter { c ->
            c.objs("members").any { it.intOrNull("id") != q.myId && "${it.str("firstName")} ${it.str("lastName")}".contains(s, true) } ||
                store.list("messages").any { it.str("conversationId") == c.str("id") && it.str("body")?.contains(s, true) == true }
        }
        page(found, q.q("conversationId")?.toIntOrNull(), q.qInt("count"))
    }
}

// Stand-in server (not the product's server): the chat hub that service/ChatService.kt reaches through the SignalR
// client replacement in stubs/libs/microsoft/aspnet/signalr/client. Protocol (HTTP long polling, JSON):
//   POST {base}signalr/connect?bearer_token=TOKEN&hub=ChatHub -> {"connectionId": "..."}   (401 for a bad token)
//   GET  {base}signalr/poll?connectionId=ID -> [{"hub": "ChatHub", "method": "addMessage", "args": [ {...} ]}, ...]
//        (waits up to 20 s for events; 404 once the connection is gone)
//   POST {base}signalr/abort?connectionId=ID
// The REST chat routes push addMessage, IsTyping and Seen to every connection of the conversation's other members.
package com.ralvevex.app13401.standin

import com.google.gson.JsonElement
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class ChatHub(private val store: Store) {
    private class Connection(val userId: Int, val hub: String) {
        val events = LinkedBlockingQueue<JsonElement>()
    }
    private val connections = ConcurrentHashMap<String, Connection>()

    /** Queues a hub event for every open connection of [userId]. */
    fun push(userId: Int, method: String, arg: JsonElement) {
        connections.values.filter { it.userId == userId }.forEach {
            it.events.put(obj("hub" to it.hub, "method" to method, "args" to listOf(arg)))
        }
    }

    fun close() = connections.clear()

    fun routes(r: Router) {
        r.post("signalr/connect", auth = true) { q ->
            val id = UUID.randomUUID().toString()
            connections[id] = Connection(q.myId, q.q("hub") ?: "ChatHub")
            obj("connectionId" to id)
        }
        r.get("signalr/poll", locked = false) { q ->
            val c = connections[q.q("connectionId")] ?: throw HttpError(404, "No such connection")
            val first = c.events.poll(20, TimeUnit.SECONDS)
            val batch = ArrayList<JsonElement>()
            if (first != null) { batch += first; c.events.drainTo(batch) }
            batch
        }
        r.post("signalr/abort") { q -> connections.remove(q.q("connectionId")); null }
    }
}

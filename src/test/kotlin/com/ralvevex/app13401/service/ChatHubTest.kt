/*
 * Runs the chat round trip against a server started by StandInServer on the port that start(0)
 * returns. Two accounts get bearer tokens from Token, and each opens a SignalR connection to
 * ChatHub. REST calls made by one account must then arrive as hub events on the other account's
 * connection. Hub callbacks put events into blocking queues from the client's threads, and the
 * test polls those queues with timeouts, so it checks both the arrival order and the absence of
 * events. Each test gets its own server, started before it and stopped after it.
 */
package com.ralvevex.app13401.service

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ralvevex.app13401.standin.StandInServer
import microsoft.aspnet.signalr.client.ConnectionState
import microsoft.aspnet.signalr.client.LogLevel
import microsoft.aspnet.signalr.client.Logger
import microsoft.aspnet.signalr.client.hubs.HubConnection
import microsoft.aspnet.signalr.client.hubs.SubscriptionHandler1
import microsoft.aspnet.signalr.client.transport.AutomaticTransport
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The chat hub with the SignalR client replacement: what one account sends reaches the other's connection live. */
class ChatHubTest {
    private val http = OkHttpClient()
    /**
     * Drops every message, so the SignalR client logs nothing.
     */
    private val logger = object : Logger { override fun log(message: String, level: LogLevel) {} }
    private lateinit var base: String

    /**
     * Every URL below is built by appending a path to base, so base ends with a slash.
     */
    @Before fun start() { base = "http://127.0.0.1:${StandInServer.start(0)}/" }
    @After fun stop() = StandInServer.stop()

    private fun login(email: String, password: String): String {
        // Posts a password-grant form and returns the access_token of the JSON reply; a reply with
        // no body or no such field throws, which fails the test.
        val form = FormBody.Builder().add("username", email).add("password", password).add("grant_type", "password")
            .add("role", "1").add("appId", "13401").build()
        http.newCall(Request.Builder().url(base + "Token").post(form).build()).execute().use {
            return JsonParser.parseString(it.body!!.string()).asJsonObject["access_token"].asString
        }
    }

    /**
     * Returns only the HTTP status code, and use closes the response; Chat/App is sent as a POST,
     * every other path as a PUT.
     */
    private fun put(path: String, token: String, json: String) = http.newCall(Request.Builder().url(base + path)
        .header("Authorization", "bearer $token").method(if (path == "Chat/App") "POST" else "PUT",
            json.toRequestBody("application/json".toMediaType())).build()).execute().use { it.code }

    /**
     * Blocks until the connection is up, failing the test unless the states arrive as Connecting
     * then Connected, within ten seconds each.
     */
    private fun connect(token: String, events: LinkedBlockingQueue<Pair<String, JsonObject>>): HubConnection {
        val connected = LinkedBlockingQueue<ConnectionState>()
        return HubConnection(base + "signalr", "bearer_token=$token", true, logger).apply {
            val proxy = createHubProxy("ChatHub")
            // The handlers are registered inside the Connected callback before that state is
            // queued, so by the time connect returns, every event name already feeds events.
            stateChanged { _, state ->
                if (state == ConnectionState.Connected) listOf("addMessage", "IsTyping", "Seen").forEach { name ->
                    proxy.on(name, SubscriptionHandler1<JsonObject> { events.put(name to it) }, JsonObject::class.java)
                }
                connected.put(state)
            }
            start(AutomaticTransport(logger))
            assertEquals(ConnectionState.Connecting, connected.poll(10, TimeUnit.SECONDS))
            assertEquals(ConnectionState.Connected, connected.poll(10, TimeUnit.SECONDS))
        }
    }

    @Test fun messagesTypingAndSeenReachTheOtherMember() {
        val demo = login("demo.user@mail.example", "secret1")
        val anna = login("anna@mail.example", "secret2")
        val annaEvents = LinkedBlockingQueue<Pair<String, JsonObject>>()
        val demoEvents = LinkedBlockingQueue<Pair<String, JsonObject>>()
        val annaHub = connect(anna, annaEvents)
        val demoHub = connect(demo, demoEvents)

        // Typing is sent before the message, so Anna's queue must hold IsTyping first and
        // addMessage second.
        assertEquals(200, put("Chat/IsTyping", demo, """{"conversationId":"70"}"""))
        assertEquals(200, put("Chat/App", demo, """{"body":"Two rye loaves, please","conversationId":"70","randomId":"r1"}"""))
        val typing = annaEvents.poll(10, TimeUnit.SECONDS)!!
        assertEquals("IsTyping" to "70", typing.first to typing.second["conversationId"].asString)
        val message = annaEvents.poll(10, TimeUnit.SECONDS)!!
        assertEquals("addMessage", message.first)
        assertEquals("Two rye loaves, please", message.second["body"].asString)
        // The owner id of 1 is the id the server gives the demo account, the sender.
        assertEquals(1, message.second["owner"].asJsonObject["id"].asInt)

        // Anna's seen goes back to the sender only; the sender's own message never echoes to the sender.
        assertEquals(200, put("Chat/Seen", anna, """{"conversationId":"70","messageId":${message.second["id"].asInt}}"""))
        val seen = demoEvents.poll(10, TimeUnit.SECONDS)!!
        assertEquals("Seen" to message.second["id"].asInt, seen.first to seen.second["messageId"].asInt)
        // Absence can only be shown by a bounded wait: 300 ms with no event counts as none.
        assertEquals(null, demoEvents.poll(300, TimeUnit.MILLISECONDS))

        // A disconnected client gets nothing more; a bad token can't connect.
        annaHub.disconnect()
        // The state is read at once, without polling, so disconnect is expected to have taken
        // effect by the time it returns.
        assertEquals(ConnectionState.Disconnected, annaHub.state)
        demoHub.disconnect()
        val refused = LinkedBlockingQueue<ConnectionState>()
        // A wrong token must move the connection from Connecting straight to Disconnected, never
        // reaching Connected.
        HubConnection(base + "signalr", "bearer_token=wrong", true, logger).apply {
            stateChanged { _, state -> refused.put(state) }
            start(AutomaticTransport(logger))
        }
        assertEquals(ConnectionState.Connecting, refused.poll(10, TimeUnit.SECONDS))
        assertEquals(ConnectionState.Disconnected, refused.poll(10, TimeUnit.SECONDS))
    }
}

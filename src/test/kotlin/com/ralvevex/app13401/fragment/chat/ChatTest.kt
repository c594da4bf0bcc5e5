package com.ralvevex.app13401.fragment.chat

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuActivity
import com.ralvevex.app13401.fragment.chat.history.BaseChatHistoryFragment
import com.ralvevex.app13401.fragment.chat.room.BaseChatRoomFragment
import com.ralvevex.app13401.fragment.chat.search.BaseChatSearchFragment
import com.ralvevex.app13401.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.app13401.host.AppHost
import com.ralvevex.app13401.service.ChatService
import com.ralvevex.app13401.standin.StandInServer
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import java.io.File
import java.time.Duration

/** Chat: the conversation list and search, the chat room, and messages that arrive live through ChatService. */
@RunWith(RobolectricTestRunner::class)
class ChatTest {

    /**
     * Created at most once, by runChatService, and reused for every later ChatService intent; it
     * stays null in tests that never run the service, which makes disconnect do nothing.
     */
    private var chatService: ServiceController<ChatService>? = null
    private val base get() = System.getProperty("app.server.url")

    @Before
    fun freshServer() {
        StandInServer.startForApp()
        AppHost.grantAllPermissions()
    }

    /**
     * Sends the disconnect action to the running service so its connection does not outlive the
     * test.
     */
    @After
    fun disconnect() {
        chatService?.get()?.onStartCommand(Intent("ACTION_DISCONNECT"), 0, 0)
    }

    /** What a device does with the services the app starts: ChatService runs each intent it was sent. */
    private fun runChatService() {
        // Drains the application's queue of started-service intents: generateSequence stops at the
        // first null, so every intent queued so far is consumed, and intents for other services
        // are dropped.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // The service is built and created on the first ChatService intent only; every intent is
        // then delivered to that one instance with start id 1.
        generateSequence { app.nextStartedService }.filter { it.component?.className == ChatService::class.java.name }
            .forEach { (chatService ?: Robolectric.buildService(ChatService::class.java).create().also { c -> chatService = c }).get()
                .onStartCommand(it, 0, 1) }
    }

    /**
     * The stored messages in store order; the tests take last() as the newest one.
     */
    private fun messages() = StandInServer.store.list("messages")

    /**
     * Matches the whole text exactly and only among shown views, so views of hidden fragments
     * never match; returns null if nothing matches.
     */
    private fun find(menu: FragmentActivity, text: String): View? =
        AppHost.findView(menu.window.decorView) { it is TextView && it.isShown && it.text.toString() == text }

    /**
     * Throws when no shown view has the id or when that view is not an EditText.
     */
    private fun type(menu: FragmentActivity, id: Int, text: String) =
        (AppHost.findView(menu.window.decorView) { it.id == id && it.isShown } as EditText).setText(text)

    /** Anna's conversation list, opened from the side menu once she has signed in. */
    private fun openChatList(): FragmentActivity {
        val menu = AppHost.startApp()
        AppHost.stopSpinners(menu)
        AppHost.signIn(menu, "anna@mail.example", "secret2")
        AppHost.openSection(menu, "Chat")
        // The assertion's message is every text on screen, so a timeout reports what the list held
        // instead.
        assertTrue(AppHost.texts(menu.window.decorView).toString(), AppHost.runUntil(5000, menu) { find(menu, "Demo User") != null })
        return menu
    }

    @Test
    fun listAndSearch() {
        val menu = openChatList()
        // The conversation row shows its last message as the preview.
        assertTrue(AppHost.runUntil(5000, menu) { find(menu, "Hi Demo!") != null })

        // The search finds the conversation by its member and, after it, users with no conversation yet.
        shadowOf(menu).clickMenuItem(R.id.menu_item_search_user)
        assertTrue(AppHost.runUntil(3000, menu) { AppHost.shownFragment(menu) is BaseChatSearchFragment })
        // A single letter matches both the existing member and the user who has no conversation
        // yet.
        type(menu, R.id.search_edit_text, "o")
        assertTrue(AppHost.runUntil(5000, menu) { find(menu, "Tom Hill") != null })
        assertTrue(find(menu, "Demo User") != null)

        // A found user opens an empty room; its first message starts a conversation, which the next one goes to.
        AppHost.click(find(menu, "Tom Hill"))
        assertTrue(AppHost.runUntil(5000, menu) { AppHost.shownFragment(menu) is BaseChatRoomFragment })
        send(menu, "Hi Tom")
        assertTrue(AppHost.runUntil(5000, menu) { row(menu, "Hi Tom") != null })
        send(menu, "Coming on Friday?")
        assertTrue(AppHost.runUntil(5000, menu) { row(menu, "Coming on Friday?") != null })
        // The new conversation is found through the newest message's conversationId; single()
        // fails if no conversation or more than one matches.
        val started = StandInServer.store.list("conversations").single { it["id"] == messages().last()["conversationId"] }
        // Compared as a set, so the members' order in the stored array does not matter.
        assertEquals(setOf(2, 3), started.getAsJsonArray("members").map { it.asJsonObject["id"].asInt }.toSet())
        // Both bodies stored in one conversation, in send order, show that the second send reused
        // the started conversation instead of starting another.
        assertEquals(listOf("Hi Tom", "Coming on Friday?"), messages().filter { it["conversationId"] == started["id"] }.map { it["body"].asString })
    }

    /** The row of the room's list that shows [text]. */
    private fun row(menu: FragmentActivity, text: String): View? {
        // Returns null while no list is shown, for example during a fragment change, so polls keep
        // waiting rather than throwing.
        val list = AppHost.findView(menu.window.decorView) { it.id == R.id.recycler && it.isShown } as RecyclerView? ?: return null
        // Only attached children are searched, so a row scrolled out of the list counts as absent.
        return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text in AppHost.texts(it) }
    }

    private fun openConversation(): FragmentActivity {
        val menu = openChatList()
        AppHost.click(find(menu, "Demo User"))
        // Waits for both the room fragment and its last message, so the room's history has loaded
        // before a test sends anything.
        assertTrue(AppHost.runUntil(5000, menu) { AppHost.shownFragment(menu) is BaseChatRoomFragment && row(menu, "Hi Demo!") != null })
        return menu
    }

    private fun send(menu: FragmentActivity, text: String) {
        type(menu, R.id.message_et, text)
        // Sending is a click on the shown send button, so the text must already be in the field.
        AppHost.click(AppHost.findView(menu.window.decorView) { it.id == R.id.send_button && it.isShown })
    }

    @Test
    fun roomSendsEditsAndDeletesMessages() {
        val menu = openConversation()

        send(menu, "See you at ten")
        assertTrue(AppHost.runUntil(5000, menu) { row(menu, "See you at ten") != null })
        val sent = messages().last()
        // The owner id is read as a string, so a stored number 2 passes as "2"; 2 is the signed-in
        // user.
        assertEquals(listOf("See you at ten", "2"), listOf(sent["body"].asString, sent["ownerId"].asString))

        // The row's edit button puts its text back in the field; the next send changes that message.
        AppHost.click(AppHost.findView(row(menu, "See you at ten")!!) { it.id == R.id.edit_message_button })
        // The edit button only fills the field; nothing goes to the server until the next send.
        assertEquals("See you at ten", (AppHost.findView(menu.window.decorView) { it.id == R.id.message_et } as EditText).text.toString())
        send(menu, "See you at eleven")
        assertTrue(AppHost.runUntil(5000, menu) { row(menu, "See you at eleven") != null })
        // No row is left with the old text, so the edit replaced that row rather than adding a new
        // one.
        assertEquals(null, row(menu, "See you at ten"))
        assertEquals("See you at eleven", StandInServer.store.find("messages", sent["id"].asInt)["body"].asString)
        // The edited message is still the newest stored one and keeps its id, so a send after an
        // edit creates no new message.
        assertEquals(sent["id"], messages().last()["id"])

        // A file picked on the device is uploaded and sent as a file message; its remove button deletes it.
        val file = File(menu.cacheDir, "menu.pdf").apply { writeText("%PDF-1.4 today's menu") }
        AppHost.click(AppHost.findView(menu.window.decorView) { it.id == R.id.add_attachments_button })
        AppHost.click(AppHost.findView(menu.window.decorView) { it.id == R.id.picker_file })
        // The file picker is started for a result; the test answers it with RESULT_OK and the
        // file's Uri, as a device picker would.
        val pick = shadowOf(menu).nextStartedActivityForResult
        shadowOf(menu).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // This wait is longer than the text waits because the upload must finish before the
        // message is stored with its one attachment.
        assertTrue(AppHost.runUntil(8000, menu) { messages().last()["attachments"].asJsonArray.size() == 1 })
        val fileMessage = messages().last()
        assertEquals("menu.pdf", fileMessage["attachments"].asJsonArray[0].asJsonObject["displayName"].asString)
        assertTrue(AppHost.runUntil(3000, menu) { row(menu, "menu.pdf") != null })
        AppHost.click(AppHost.findView(row(menu, "menu.pdf")!!) { it.id == R.id.remove_message_button })
        assertTrue(AppHost.runUntil(5000, menu) { row(menu, "menu.pdf") == null })
        // Removal deletes the message on the server, while the edited text message stays in the
        // room.
        assertTrue(messages().none { it["id"] == fileMessage["id"] })
        assertTrue(row(menu, "See you at eleven") != null)
    }

    @Test
    fun aFailedSendIsKeptAndRetried() {
        val menu = openConversation()
        // The server loses the conversation for a while: the send fails and the room keeps it with a retry button.
        val conversations = StandInServer.store.listRaw("conversations")
        // remove(0) takes the conversation out of the stored list; the same object goes back at
        // the retry step, so its id and members are unchanged.
        val conversation = conversations.remove(0)
        send(menu, "Are you open today?")
        // A lambda rather than a value, so each poll looks the row up again after the list
        // rebinds.
        val retry = { row(menu, "Are you open today?")?.let { r -> AppHost.findView(r) { it.id == R.id.retry_button && it.isShown } } }
        assertTrue(AppHost.runUntil(5000, menu) { retry() != null })
        // Some stored messages may have no body, hence the safe call; no message is stored for the
        // failed send.
        assertTrue(messages().none { it["body"]?.asString == "Are you open today?" })

        // The conversation is restored before the retry, so the retried send can succeed.
        conversations.add(conversation)
        AppHost.click(retry())
        assertTrue(AppHost.runUntil(5000, menu) { messages().any { it["body"]?.asString == "Are you open today?" } })
        // Once the retry succeeds, the row stays but its retry button is no longer shown.
        assertTrue(AppHost.runUntil(3000, menu) { row(menu, "Are you open today?") != null && retry() == null })
    }

    @Test
    fun supportChatStartsAConversationWithTheBusiness() {
        val menu = openChatList()
        // Left before a word is written, the support chat is no conversation of the list, which shows again.
        shadowOf(menu).clickMenuItem(R.id.menu_item_chat_with_admin)
        // Opening the support chat already stores a second conversation before anything is sent.
        assertTrue(AppHost.runUntil(5000, menu) { AppHost.shownFragment(menu) is BaseChatRoomFragment && StandInServer.store.list("conversations").size == 2 })
        menu.onBackPressed()
        assertTrue(AppHost.runUntil(5000, menu) { AppHost.shownFragment(menu) is BaseChatHistoryFragment && find(menu, "Demo User") != null })
        shadowOf(menu).clickMenuItem(R.id.menu_item_chat_with_admin)
        // The room shows the SUPPORT string, which identifies the reopened room as the support
        // chat.
        assertTrue(AppHost.runUntil(5000, menu) { AppHost.shownFragment(menu) is BaseChatRoomFragment && find(menu, menu.getString(R.string.SUPPORT)) != null })

        send(menu, "Do you deliver?")
        assertTrue(AppHost.runUntil(5000, menu) { row(menu, "Do you deliver?") != null })
        val sent = messages().last()
        val conversation = StandInServer.store.list("conversations").single { it["id"] == sent["conversationId"] }
        // Members are compared in stored order: id 2 with type 0, then a member whose id is JSON
        // null with type 1. takeUnless turns that null id into a Kotlin null instead of letting
        // asInt fail.
        assertEquals(listOf(2 to 0, null to 1), conversation.getAsJsonArray("members").map { it.asJsonObject }
            .map { m -> m["id"].takeUnless { it.isJsonNull }?.asInt to m["type"].asInt })
    }

    /** What Demo User's own device sends to the server: [method] [path] with [json], as Demo User. */
    private fun demoSends(method: String, path: String, json: JsonObject) {
        // A fresh client on every call, and every call signs in again with a password grant, so
        // nothing carries over between calls.
        val http = OkHttpClient()
        val form = FormBody.Builder().add("username", "demo.user@mail.example").add("password", "secret1").add("grant_type", "password")
            .add("role", "1").add("appId", StandInServer.store.app["id"].asString).build()
        // The token endpoint's JSON reply is parsed for access_token; use closes the response.
        val token = http.newCall(Request.Builder().url(base + "Token").post(form).build()).execute()
            .use { com.google.gson.JsonParser.parseString(it.body!!.string()).asJsonObject["access_token"].asString }
        // The JSON body is sent with any method, PUT included; check throws IllegalStateException
        // on a non-2xx reply, which fails the test.
        http.newCall(Request.Builder().url(base + path).header("Authorization", "bearer $token")
            .method(method, json.toString().toRequestBody("application/json".toMediaType())).build()).execute().use { check(it.isSuccessful) }
    }

    /**
     * Posts to conversation 70; randomId is built from the body, so two posts with the same text
     * would carry the same randomId.
     */
    private fun post(body: String) = demoSends("POST", "Chat/App",
        JsonObject().apply { addProperty("body", body); addProperty("conversationId", "70"); addProperty("randomId", "r-$body") })

    @Test
    fun messagesArriveLiveWithNotificationAndUnreadBadge() {
        val menu = AppHost.startApp()
        AppHost.stopSpinners(menu)
        AppHost.signIn(menu, "anna@mail.example", "secret2")
        // The service runs only after sign-in, so it receives the intents queued up to that point.
        runChatService()
        // If no ChatService intent was queued, chatService stays null and this wait times out.
        assertTrue(AppHost.runUntil(5000) { chatService?.get() != null })
        Thread.sleep(1000) // the hub connection is up

        post("Fresh bread at noon")
        val notifications = shadowOf(menu.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // The first live message arrives while no chat screen is open, so it must produce a
        // notification.
        assertTrue(AppHost.runUntil(10000, menu) { notifications.allNotifications.isNotEmpty() })
        // single() fails if more than one notification was made.
        val notification = notifications.allNotifications.single()
        // The title is the sender's name and the text is the message body.
        assertEquals("Demo User", shadowOf(notification).contentTitle.toString())
        assertEquals("Fresh bread at noon", shadowOf(notification).contentText.toString())
        // The drawer's Chat item counts the unread message.
        val drawer = menu.findViewById<RecyclerView>(R.id.navigation_recycler)!!
        // The unread count is matched as a text anywhere in the drawer list.
        assertTrue(AppHost.runUntil(3000, menu) { "1" in AppHost.texts(drawer) })

        // In the open list a new message moves into its row, and no notification is made for it.
        AppHost.openSection(menu, "Chat")
        assertTrue(AppHost.runUntil(5000, menu) { find(menu, "Fresh bread at noon") != null })
        post("And rolls")
        // Waits up to 10 s because the message travels from the HTTP post through the server and
        // the service's connection.
        assertTrue(AppHost.runUntil(10000, menu) { find(menu, "And rolls") != null })

        // There is still one notification with the first text: the second message, shown in the
        // open list, made none.
        assertEquals("Fresh bread at noon", shadowOf(notifications.allNotifications.single()).contentText.toString())

        // The notification's tap starts a menu that opens its room, which tells the server the messages were seen and
        // clears the badge.
        val opened = Robolectric.buildActivity(MenuActivity::class.java, shadowOf(notification.contentIntent).savedIntent).create()
        AppHost.stopSpinners(opened.get())
        val room = opened.start().postCreate(null).resume().visible().get()
        assertTrue(AppHost.runUntil(5000, room) { AppHost.shownFragment(room) is BaseChatRoomFragment && find(room, "And rolls") != null })
        // seen is read once; the later polls read that same object, so they pass only if the
        // stored conversation's seen object is updated in place.
        val seen = StandInServer.store.list("conversations").first().getAsJsonObject("seen")
        // Opening the room must record the newest message id under key 2.
        assertTrue(AppHost.runUntil(3000, room) { seen["2"].asInt == messages().last()["id"].asInt })
        val roomDrawer = room.findViewById<RecyclerView>(R.id.navigation_recycler)!!
        // Neither 1 nor 2 may remain in the drawer, so the badge is gone for both messages; a
        // failure lists the drawer's texts.
        assertTrue(AppHost.texts(roomDrawer).toString(), AppHost.runUntil(3000, room) { AppHost.texts(roomDrawer).none { it == "1" || it == "2" } })

        // While Demo User types, the room says so; their next message ends it and is marked seen too.
        demoSends("PUT", "Chat/IsTyping", JsonObject().apply { addProperty("conversationId", "70") })
        val typing = room.findViewById<View>(R.id.is_typing)!!
        assertTrue(AppHost.runUntil(5000, room) { typing.isShown })
        post("See you")
        // The new message's arrival hides the typing indicator.
        assertTrue(AppHost.runUntil(5000, room) { find(room, "See you") != null && !typing.isShown })
        // The room is still open, so the new message is marked seen as well.
        assertTrue(AppHost.runUntil(3000, room) { seen["2"].asInt == messages().last()["id"].asInt })

        // Left while Demo User types, the room hides no indicator after its view is gone.
        demoSends("PUT", "Chat/IsTyping", JsonObject().apply { addProperty("conversationId", "70") })
        assertTrue(AppHost.runUntil(5000, room) { typing.isShown })
        room.onBackPressed()
        // Runs the main looper 5 s ahead, so any delayed work the typing indicator scheduled runs
        // after the room's view is gone; the news feed must be shown afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertTrue(AppHost.shownFragment(room) is BaseNewsFeedFragment)
    }
}

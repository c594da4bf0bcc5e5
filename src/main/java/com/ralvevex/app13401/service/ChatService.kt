/*
 * Runs an Android started service that keeps one SignalR hub connection to the chat server and
 * turns what the server pushes into app events. The companion functions send action intents, and
 * onStartCommand either builds a fresh connection through startSignalR or tears the current one
 * down and stops the service. Once the connection reports Connected, three hub methods are bound
 * to handlers that post EventBus events. The incoming-message handler shares receivedMessagesPool
 * with the service, so duplicates are filtered across every connection made during the service's
 * lifetime.
 */
package com.ralvevex.app13401.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.ralvevex.app13401.MainApplication
import com.ralvevex.app13401.component.AccountManager
import com.ralvevex.app13401.component.notification.NotificationHandler
import com.ralvevex.app13401.model.chat.ChatIsTypingModel
import com.ralvevex.app13401.model.chat.ChatSeenModel
import com.ralvevex.app13401.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13401.model.eventbus.chat.ChatIsTypingEvent
import com.ralvevex.app13401.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app13401.model.eventbus.chat.ChatMessageSeenEvent
import javax.inject.Inject
import microsoft.aspnet.signalr.client.ConnectionState
import microsoft.aspnet.signalr.client.Logger
import microsoft.aspnet.signalr.client.LogLevel
import microsoft.aspnet.signalr.client.Platform
import microsoft.aspnet.signalr.client.StateChangedCallback
import microsoft.aspnet.signalr.client.http.android.AndroidPlatformComponent
import microsoft.aspnet.signalr.client.hubs.HubConnection
import microsoft.aspnet.signalr.client.hubs.HubProxy
import microsoft.aspnet.signalr.client.hubs.SubscriptionHandler1
import microsoft.aspnet.signalr.client.transport.AutomaticTransport
import microsoft.aspnet.signalr.client.transport.ClientTransport
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

class ChatService : Service() {

    /**
     * Filled in onCreate only when the application is a MainApplication with an injector;
     * otherwise it stays null.
     */
    @Inject
    @JvmField
    var mAccountManager: AccountManager? = null

    @Inject
    @JvmField
    var mNotificationHandler: NotificationHandler? = null

    /**
     * Ids of chat messages already delivered. It lives as long as the service and is never cleared
     * here, so a message the server resends after a reconnect is not posted twice.
     */
    private val receivedMessagesPool = hashSetOf<Int>()

    /**
     * Null means no connection. It is replaced whenever a connect request finds it in any state
     * other than Connected.
     */
    private var hubConnection: HubConnection? = null
    private var hubProxy: HubProxy? = null

    companion object {

        private const val SERVER_HUB_CHAT = "ChatHub"

        private const val ACTION_TRY_CONNECT = "ACTION_TRY_CONNECT"
        private const val ACTION_DISCONNECT = "ACTION_DISCONNECT"

        private const val METHOD_ADD_MESSAGE = "addMessage"
        private const val METHOD_IS_TYPING = "IsTyping"
        private const val METHOD_SEEN = "Seen"

        /**
         * Starting the service creates it if needed and queues the intent for onStartCommand, so
         * calls are handled in the order they were made.
         */
        fun tryConnect(context: Context) {
            val intent = Intent(context, ChatService::class.java)
            intent.action = ACTION_TRY_CONNECT
            context.startService(intent)
        }

        fun disconnect(context: Context) {
            val intent = Intent(context, ChatService::class.java)
            intent.action = ACTION_DISCONNECT
            context.startService(intent)
        }
    }

    override fun onCreate() {
        super.onCreate()
        val application = application
        if (application is MainApplication) {
            application.injector?.inject(this)
        }
    }

    /**
     * Null or unknown actions do nothing. A connect request keeps an already Connected hub, so
     * repeated calls are harmless. Any other state (connecting, reconnecting, disconnected) is
     * dropped and rebuilt.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.d("onStartCommand, intent $intent")
        when (intent?.action) {
            ACTION_TRY_CONNECT -> {
                Timber.d("onStartCommand, ACTION_TRY_CONNECT")
                hubConnection?.apply {
                    if (state != ConnectionState.Connected) {
                        disconnect()
                        hubConnection = null
                    }
                }
                if (hubConnection == null) {
                    startSignalR()
                }
            }
            ACTION_DISCONNECT -> {
                Timber.d("onStartCommand, ACTION_DISCONNECT")
                hubConnection?.apply {
                    disconnect()
                    hubConnection = null
                }
                // Stops the service even when there was no connection.
                stopSelf()
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * If building the HubConnection throws, the exception is only printed and hubConnection stays
     * null. The apply block is then skipped and no connection is attempted.
     */
    private fun startSignalR() {
        Platform.loadPlatformComponent(AndroidPlatformComponent())
        try {
            println(com.ralvevex.app13401.Configuration.SERVER_CHAT_URL)
            // The access token travels in the query string because ChatServiceCredentials leaves
            // requests untouched.
            val queryString = "bearer_token=" + mAccountManager!!.restoreAccessToken()
            hubConnection = HubConnection(
                    com.ralvevex.app13401.Configuration.SERVER_CHAT_URL,
                    queryString,
                    true,
                    SignalRLogger())
        } catch (e: Exception) {
            e.printStackTrace()
        }

        hubConnection?.apply {
            credentials = ChatServiceCredentials
            hubProxy = createHubProxy(SERVER_HUB_CHAT)
            val clientTransport: ClientTransport = AutomaticTransport(hubConnection!!.logger)
            stateChanged(object : StateChangedCallback {
                override fun stateChanged(previousState: ConnectionState, state: ConnectionState) {
                    Timber.d("State changed: " + state.name)

                    // Hub handlers are bound only after the connection reaches Connected, not when
                    // the proxy is created.
                    if (state == ConnectionState.Connected) {
                        hubProxy?.apply {
                            on(METHOD_ADD_MESSAGE,
                                    ChatMessageHandler(mNotificationHandler, receivedMessagesPool),
                                    ChatMessage::class.java)
                            on(METHOD_IS_TYPING, ChatIsTypingHandler(), ChatIsTypingModel::class.java)
                            on(METHOD_SEEN, ChatMessageSeenHandler(), ChatSeenModel::class.java)
                        }
                    }
                }
            })
            // Starts connecting with the automatic transport. State changes then arrive through
            // the callback above.
            hubConnection!!.start(clientTransport)
        }
    }

    override fun onBind(intent: Intent): IBinder? = null

    /**
     * Discards every SignalR log message.
     */
    private class SignalRLogger : Logger {
        override fun log(message: String, level: LogLevel) {
            // not implemented
        }
    }

    /**
     * Example: if message id 7 arrives twice, the first copy adds 7 to the pool, posts a
     * ChatMessageReceivedEvent and shows a notification, and the second copy is ignored. Null
     * payloads are dropped.
     */
    private class ChatMessageHandler constructor(private val mNotificationHandler: NotificationHandler?,
            private val mReceivedMessagesPool: MutableSet<Int>)
        : SubscriptionHandler1<ChatMessage> {

        override fun run(receivedMessage: ChatMessage?) {
            Timber.d("Receiving: $receivedMessage")
            receivedMessage?.let {
                if (!mReceivedMessagesPool.contains(it.id)) {
                    mReceivedMessagesPool.add(it.id)
                    EventBus.getDefault().post(ChatMessageReceivedEvent(it))
                    mNotificationHandler!!.postChatMessage(it)
                }
            }
        }
    }

    /**
     * Forwards each non-null typing payload to EventBus and drops nulls.
     */
    private class ChatIsTypingHandler : SubscriptionHandler1<ChatIsTypingModel> {
        override fun run(it: ChatIsTypingModel?) {
            Timber.d("Receiving: $it")
            it?.let {
                EventBus.getDefault().post(ChatIsTypingEvent(it))
            }
        }
    }

    /**
     * Forwards each non-null seen payload to EventBus and drops nulls.
     */
    private class ChatMessageSeenHandler : SubscriptionHandler1<com.ralvevex.app13401.model.chat.ChatSeenModel> {
        override fun run(it: com.ralvevex.app13401.model.chat.ChatSeenModel?) {
            Timber.d("Receiving: $it")
            it?.let {
                EventBus.getDefault().post(ChatMessageSeenEvent(it))
            }
        }
    }
}

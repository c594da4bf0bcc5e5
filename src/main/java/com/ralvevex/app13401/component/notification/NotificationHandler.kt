/*
 * Turns push payloads, given as a string map or a Bundle, and live chat messages into system
 * notifications. Both post overloads read a numeric type key. The new-chat-message type is parsed
 * from JSON and routed through postChatMessage, which skips own messages, counts each message id
 * once as unread, and suppresses excluded chats or accounts with notifications off before showing
 * it. Any other type goes straight to a generic notification built from the alert text and id.
 * Three in-memory sets shared across calls remember excluded chats, ids already counted and ids
 * already shown, and last only as long as this instance.
 */
package com.ralvevex.app13401.component.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuActivity
import com.ralvevex.app13401.component.AccountManager
import com.ralvevex.app13401.component.AppConfigStorage
import com.ralvevex.app13401.component.MenuConfigStorage
import com.ralvevex.app13401.component.stat.UnreadMessagesConfig
import com.ralvevex.app13401.model.chat.chatmember.fullName
import com.ralvevex.app13401.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13401.util.imageUrl
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import java.io.IOException
import java.util.HashSet
import timber.log.Timber

class NotificationHandler(private val context: Context,
                          private val accountManager: AccountManager,
                          private val menuConfigStorage: MenuConfigStorage,
                          private val appConfigStorage: AppConfigStorage,
                          private val gson: Gson,
                          private val unreadMessagesConfig: UnreadMessagesConfig) {

    private val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    private val notificationManager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Built once, on the first GEEK_TRACKER_MESSAGE notification, so later brand color changes
     * don't reach it. Example: a 64x48 icon gives centers 32 and 24 and radius 24. The drawable is
     * then scaled to 41x31 (65% truncated) and drawn at offset (11, 8) to sit centered.
     */
    private val geekAppsLogo: Bitmap by lazy {

        val resources = context.resources
        val height = resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_height)
        val width = resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_width)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(bitmap)
        val centerX = width / 2
        val centerY = height / 2
        // Uses the smaller half-dimension so the circle fits inside both width and height.
        val radius = if (centerX > centerY) centerY else centerX
        val paint = Paint()
        paint.color = provideBrandColor()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawCircle(centerX.toFloat(), centerY.toFloat(), radius.toFloat(), paint)
        } else {
            // fill the whole canvas with the brand color
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        }

        val scaled = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.ic_notification), (width * .65).toInt(), (height * 0.65).toInt(), false)
        canvas.drawBitmap(scaled, ((canvas.width - scaled.width) / 2).toFloat(), ((canvas.height - scaled.height) / 2).toFloat(), null)
        return@lazy bitmap
    }

    /**
     * Decodes the resource again on every call; only used by show(Int, ...) when isKramerApp is
     * set.
     */
    private fun getKramerLargeIcon(): Bitmap {
        val options = BitmapFactory.Options()
        options.outHeight = context.resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_height)
        options.outWidth = context.resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_width)
        return BitmapFactory.decodeResource(context.resources, R.drawable.ic_kramer_notification_large, options)
    }
    /**
     * Chats whose messages still count as unread but raise no notification; unregisterChat adds to
     * it and registerChat removes from it.
     */
    private val excludedChatIds = HashSet<String>()

    // ids of messages that have already been shown in notifications
    private val receivedMessageIds = HashSet<Int>()

    // ids of messages already counted as unread
    private val countedMessageIds = HashSet<Int>()

    companion object {
        private const val CHAT = "Chat"
        private const val CHANNEL = "channel"
        // All chat notifications share this id, so each new one replaces the one already on
        // screen.
        private const val CHAT_NOTIFICATION_ID = 100
        // Lights blink 100 ms on, then stay off 3000 ms.
        private const val LIGHTS_ON_MS = 100
        private const val LIGHTS_OFF_MS = 3000
        private const val TYPE_EXTRA = "type"
        private const val DATA_EXTRA = "alert"
        private const val ID_EXTRA = "id"
        private const val CHAT_MESSAGE_EXTRA = "chatMessage"
    }

    /**
     * Returns without effect for a null or empty map, or when the type is missing or not an
     * integer, e.g. "abc" makes toIntOrNull return null.
     */
    fun post(data: Map<String, String>?) {
        if (data == null || data.isEmpty()) {
            return
        }

        val notificationId: Int = data[TYPE_EXTRA]?.toIntOrNull() ?: return
        if (notificationId == NotificationIds.NEW_CHAT_MESSAGE) {
            // A malformed or missing chatMessage field yields null, so nothing is counted or
            // shown.
            val chatMessage = parseJsonField(data[CHAT_MESSAGE_EXTRA], ChatMessage::class.java)
            if (chatMessage != null) {
                postChatMessage(chatMessage)
            }

            return
        }

        val extras = data[DATA_EXTRA] //alert = extras
        val id = data[ID_EXTRA]
        Timber.d("post notificationId=$notificationId, data=$extras, id=$id")
        show(notificationId, extras, id)
    }

    /**
     * Same flow as the map overload, but every key must hold a String value because each is read
     * with getString.
     */
    fun post(bundle: Bundle?) {
        Timber.d("post $bundle")
        if (bundle == null) {
            return
        }

        val notificationId: Int = bundle.getString(TYPE_EXTRA)?.toIntOrNull() ?: return
        if (notificationId == NotificationIds.NEW_CHAT_MESSAGE) {
            val chatMessage = parseJsonField(bundle.getString(CHAT_MESSAGE_EXTRA), ChatMessage::class.java)
            if (chatMessage != null) {
                postChatMessage(chatMessage)
            }

            return
        }

        val extras = bundle.getString(DATA_EXTRA) //alert = extras
        val id = bundle.getString(ID_EXTRA)
        Timber.d("post notificationId=$notificationId, data=$extras, id=$id")
        show(notificationId, extras, id)
    }

    /**
     * The notification id is the push type, so a newer push of the same type replaces the earlier
     * one. The channel is recreated on each call on Android O and later, which only registers it
     * the first time.
     */
    private fun show(notificationId: Int, data: String?, id: String?) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(CHANNEL, CHAT, NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(notificationChannel)
        }

        val builder = createBasicNotification(notificationId)
                .setContentTitle(context.getString(R.string.app_name))
                .setSmallIcon(R.drawable.ic_notification_bell)
                .setStyle(NotificationCompat.BigTextStyle().bigText(data))
                .setContentText(data)
                .setLights(provideBrandColor(), LIGHTS_ON_MS, LIGHTS_OFF_MS)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setChannelId(CHANNEL)
                .setContentIntent(pushNotificationContentPendingIntent(notificationId, data, id))

        // Overrides the bell icon and any logo set by createBasicNotification with the Kramer
        // icons.
        if(appConfigStorage.isKramerApp) {
            builder.setSmallIcon(R.drawable.ic_kramer_notification_small)
            builder.setLargeIcon(getKramerLargeIcon())
        }
        notificationManager.notify(notificationId, builder.build())
    }

    /**
     * Any parse exception is logged and turned into null, so callers only need a null check.
     */
    private fun <T> parseJsonField(json: String?, classOfType: Class<T>): T? {
        var result: T? = null
        try {
            result = gson.fromJson(json, classOfType)
        } catch (e: Exception) {
            Timber.w(e)
        }
        return result
    }

    fun postChatMessage(message: ChatMessage) {
        //if current user send message, don't count it or show notification
        if (message.isOwn) {
            return
        }
        // a message that comes twice (live and as a push) is counted once
        if (message.conversationId != null && countedMessageIds.add(message.id)) {
            unreadMessagesConfig.increaseCounter(message.conversationId!!)
        }

        // no notification for excluded chats
        if (excludedChatIds.contains(message.conversationId)) {
            return
        }

        // A missing account or missing settings counts as disabled.
        val notificationsEnabled = accountManager.restoreAccount()?.accountSettings?.showNotifications ?: false
        //show notification only if notifications are enabled in user settings
        if (notificationsEnabled) {
            show(message)
        }
    }

    /**
     * Only the GEEK_TRACKER_MESSAGE type gets the drawn brand logo as its large icon.
     */
    private fun createBasicNotification(notificationId: Int): NotificationCompat.Builder {
        val builder = NotificationCompat.Builder(context)
        if (notificationId == NotificationIds.GEEK_TRACKER_MESSAGE) {
            builder.setLargeIcon(geekAppsLogo)
        }
        return builder
    }

    private fun show(message: ChatMessage) {
        Timber.d("show(message = [" + message + "])")
        // This set is kept apart from countedMessageIds on purpose. A message first dropped
        // because its chat was excluded is counted but not recorded here. If it arrives again
        // after registerChat, it is not counted twice but is shown.
        if (receivedMessageIds.contains(message.id)) {
            Timber.d("message has already been shown")
            return
        }
        receivedMessageIds.add(message.id)

        val memberSender = message.owner

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(CHANNEL, CHAT, NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(notificationChannel)
        }

        val builder = NotificationCompat.Builder(context)
                .setContentTitle(memberSender.fullName)
                .setSmallIcon(R.drawable.ic_message)
                .setLights(provideBrandColor(), LIGHTS_ON_MS, LIGHTS_OFF_MS)
                .setStyle(NotificationCompat.BigTextStyle().bigText(message.body))
                .setContentText(message.body)
                .setAutoCancel(true)
                .setChannelId(CHANNEL)
                .setContentIntent(chatNotificationContentPendingIntent(message))
                .setSound(defaultSoundUri)

        try {
            // Picasso's get() loads synchronously on the calling thread. If it fails with
            // IOException, the notification is still posted without a large icon.
            val bitmap = Picasso.get().load(imageUrl(memberSender.imageName)).get()
            builder.setLargeIcon(bitmap)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        notificationManager.notify(CHAT_NOTIFICATION_ID, builder.build())

    }

    /**
     * Re-enables notifications for this chat; unread counting is unaffected.
     */
    fun registerChat(chatId: String) {
        excludedChatIds.remove(chatId)
    }

    /**
     * Suppresses notifications for this chat until registerChat is called with the same id.
     */
    fun unregisterChat(chatId: String) {
        excludedChatIds.add(chatId)
    }

    private fun pushNotificationContentPendingIntent(notificationId: Int, data: String?, id: String?): PendingIntent {
        val intent = Intent(context, MenuActivity::class.java)
        val extras = MenuActivity.createNotificationExtras(notificationId, data, id)
        intent.putExtras(extras)
        // Reuses an existing MenuActivity, clearing the activities above it, instead of stacking a
        // new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // A pending intent of its own for each type, whose one shown notification carries the
        // newest extras.
        return PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun chatNotificationContentPendingIntent(chatMessage: ChatMessage): PendingIntent {
        val intent = Intent(context, MenuActivity::class.java)
        intent.action = NotificationIntentConstants.ACTION_CHAT_NOTIFICATION_OPENED
        intent.putExtra(NotificationIntentConstants.CHAT_MESSAGE_EXTRA, chatMessage)
        // Request code 0 with FLAG_CANCEL_CURRENT replaces the previous chat intent each time.
        // This matches the single shared notification, so tapping it opens the newest message.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT)
    }

    /**
     * Reads the color from the menu config on every call; only the lazy logo keeps the value from
     * its first build.
     */
    private fun provideBrandColor(): Int {
        Timber.d("provideBrandColor")
        return menuConfigStorage.menuConfig.parsedColor()
    }
}

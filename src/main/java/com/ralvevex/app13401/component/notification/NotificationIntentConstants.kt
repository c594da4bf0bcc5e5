/*
 * Intent action and extra key used when a tapped chat notification opens MenuActivity with its
 * message.
 */
package com.ralvevex.app13401.component.notification

object NotificationIntentConstants {
    const val ACTION_CHAT_NOTIFICATION_DISMISSED = "ACTION_CHAT_NOTIFICATION_DISMISSED"
    const val ACTION_CHAT_NOTIFICATION_OPENED = "ACTION_CHAT_NOTIFICATION_OPENED"
    const val CHAT_MESSAGE_EXTRA = "CHAT_MESSAGE_EXTRA"
}

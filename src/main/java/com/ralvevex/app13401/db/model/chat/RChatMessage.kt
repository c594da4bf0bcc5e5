/*
 * Realm row for one unsent chat message: toRealmObject copies its randomId into a queryable field
 * and the whole message into JSON, and fromRealm parses it back.
 */
package com.ralvevex.app13401.db.model.chat

import com.ralvevex.app13401.db.model.RealmConvertAdapter
import com.ralvevex.app13401.db.model.realmGson
import com.ralvevex.app13401.model.chat.chatmessage.ChatMessage
import io.realm.Realm
import io.realm.RealmObject

/**
 * A chat message waiting to be sent again: its randomId, to find it by, and the whole message as
 * JSON.
 */
open class RChatMessage : RealmObject(), RealmConvertAdapter<ChatMessage> {

    /**
     * A plain copy of the message's randomId; nothing here makes it unique.
     */
    var randomId: String? = null
    private var json: String? = null

    /**
     * Creates the row managed inside the caller's transaction.
     */
    override fun toRealmObject(realm: Realm, item: ChatMessage): RChatMessage =
        realm.createObject(RChatMessage::class.java).apply {
            randomId = item.randomId
            json = realmGson.toJson(item)
        }

    /**
     * Other row types, and rows without JSON, give null.
     */
    override fun fromRealm(realmObject: RealmObject?): ChatMessage? =
        (realmObject as? RChatMessage)?.json?.let { realmGson.fromJson(it, ChatMessage::class.java) }
}

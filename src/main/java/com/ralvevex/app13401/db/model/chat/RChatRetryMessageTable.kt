/*
 * Realm row grouping the unsent messages of one conversation.
 */
package com.ralvevex.app13401.db.model.chat

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * The unsent messages of one conversation.
 */
open class RChatRetryMessageTable : RealmObject() {

    /**
     * As the primary key, it allows one row per conversation.
     */
    @PrimaryKey
    var conversationId: String? = null
    var retryMessages: RealmList<RChatMessage> = RealmList()
}

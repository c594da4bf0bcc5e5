/*
 * Realm row pairing a post id with a comment count; both default to zero.
 */
package com.ralvevex.app13401.db.model.feed

import io.realm.RealmObject

/**
 * A post's new comment count, handed from the comments screen to the feed.
 */
open class RCommentCounterModel : RealmObject() {
    var feedId: Int = 0
    var commentCount: Int = 0
}

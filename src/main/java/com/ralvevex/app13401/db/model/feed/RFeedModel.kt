/*
 * Realm row holding a new post as JSON beside its id, written by toRealmObject and parsed back by
 * fromRealm.
 */
package com.ralvevex.app13401.db.model.feed

import com.ralvevex.app13401.db.model.RealmConvertAdapter
import com.ralvevex.app13401.db.model.realmGson
import com.ralvevex.app13401.model.feed.FeedModel
import io.realm.Realm
import io.realm.RealmObject

/**
 * A new post handed from the post editor to the feed: its id, to find it by, and the whole post
 * as JSON.
 */
open class RFeedModel : RealmObject(), RealmConvertAdapter<FeedModel> {

    /**
     * Copied from the post for lookup; it is not a primary key, so ids may repeat.
     */
    var id: Int = 0
    private var json: String? = null

    override fun toRealmObject(realm: Realm, item: FeedModel): RealmObject =
        realm.createObject(RFeedModel::class.java).apply {
            id = item.id
            json = realmGson.toJson(item)
        }

    /**
     * Null for other row types or when no JSON was stored.
     */
    override fun fromRealm(realmObject: RealmObject?): FeedModel? =
        (realmObject as? RFeedModel)?.json?.let { realmGson.fromJson(it, FeedModel::class.java) }
}

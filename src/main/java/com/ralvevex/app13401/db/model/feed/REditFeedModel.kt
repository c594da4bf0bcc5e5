/*
 * Realm row holding an edited post as JSON beside its id; toRealmObject creates it in the open
 * transaction and fromRealm parses it back.
 */
package com.ralvevex.app13401.db.model.feed

import com.ralvevex.app13401.db.model.RealmConvertAdapter
import com.ralvevex.app13401.db.model.realmGson
import com.ralvevex.app13401.model.feed.EditFeedModel
import io.realm.Realm
import io.realm.RealmObject

/**
 * An edited post handed from the post editor to the feed: its id, to find it by, and the whole
 * post as JSON.
 */
open class REditFeedModel : RealmObject(), RealmConvertAdapter<EditFeedModel> {

    /**
     * Not a primary key, so several rows may share an id.
     */
    var id: Int = 0
    private var json: String? = null

    override fun toRealmObject(realm: Realm, item: EditFeedModel): RealmObject =
        realm.createObject(REditFeedModel::class.java).apply {
            id = item.id
            json = realmGson.toJson(item)
        }

    /**
     * Another row type, or missing JSON text, gives null.
     */
    override fun fromRealm(realmObject: RealmObject?): EditFeedModel? =
        (realmObject as? REditFeedModel)?.json?.let { realmGson.fromJson(it, EditFeedModel::class.java) }
}

package com.ralvevex.app13401.db.model.feed

import io.realm.RealmObject

/**
 * A user's changed name, photo or cover photo (null: unchanged), handed from the profile editor
 * to the feed.
 */
open class REditOwnerModel(
    var id: Int = 0,
    var name: String? = null,
    var photo: String? = null,
    var coverPhoto: String? = null
) : RealmObject()

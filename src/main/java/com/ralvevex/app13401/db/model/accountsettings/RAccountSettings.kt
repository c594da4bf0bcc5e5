/*
 * Realm row that stores AccountSettings as JSON through the shared Gson; toRealmObject writes a
 * new row and fromRealm reads one back.
 */
package com.ralvevex.app13401.db.model.accountsettings

import com.ralvevex.app13401.db.model.RealmConvertAdapter
import com.ralvevex.app13401.db.model.realmGson
import com.ralvevex.app13401.model.account.AccountSettings
import io.realm.Realm
import io.realm.RealmObject

/**
 * The signed-out user's settings, kept as JSON in one row.
 */
open class RAccountSettings : RealmObject(), RealmConvertAdapter<AccountSettings> {

    private var json: String? = null

    /**
     * Creates the row managed inside the caller's transaction.
     */
    override fun toRealmObject(realm: Realm, item: AccountSettings?): RAccountSettings =
        realm.createObject(RAccountSettings::class.java).apply { json = realmGson.toJson(item) }

    /**
     * A row of another type, or one with no JSON, gives null; a null item is stored as the text
     * null and also reads back as null.
     */
    override fun fromRealm(realmObject: RealmObject?): AccountSettings? =
        (realmObject as? RAccountSettings)?.json?.let { realmGson.fromJson(it, AccountSettings::class.java) }
}

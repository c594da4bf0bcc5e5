/*
 * A Specification that turns itself into a Realm query result for type T.
 */
package com.ralvevex.app13401.db.specification

import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmResults

interface RealmSpecification<T : RealmObject> : Specification {

    fun toRealmResults(realm: Realm): RealmResults<T>
}

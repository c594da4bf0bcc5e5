/*
 * Converts between a model type and its Realm object, both directions.
 */
package com.ralvevex.app13401.db.model;

import io.realm.Realm;
import io.realm.RealmObject;

public interface RealmConvertAdapter<T> {

    RealmObject toRealmObject(Realm realm, T item);

    T fromRealm(RealmObject realmObject);
}

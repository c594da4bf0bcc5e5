/*
 * Maps a Coordinates value to and from a Realm-stored record holding latitude and longitude; null
 * or wrong-typed input yields null in either direction.
 */
package com.ralvevex.app13401.db.model.store

import com.ralvevex.app13401.db.model.RealmConvertAdapter
import com.ralvevex.app13401.model.about.Coordinates
import io.realm.Realm
import io.realm.RealmObject

open class RCoordinates : RealmObject(), RealmConvertAdapter<Coordinates> {

    private var latitude: Double = 0.0
    private var longitude: Double = 0.0

    /**
     * Creates a managed record inside the given Realm, so a write transaction must be open; null
     * input creates nothing.
     */
    override fun toRealmObject(realm: Realm, coordinates: Coordinates?): RealmObject? =
        coordinates?.let { coordinates ->
            realm.createObject(RCoordinates::class.java).apply {
                latitude = coordinates.latitude
                longitude = coordinates.longitude
            }
        }

    override fun fromRealm(realmObject: RealmObject?): Coordinates? =
        (realmObject as? RCoordinates)?.let {
            Coordinates(
                it.latitude,
                it.longitude
            )
        }
}

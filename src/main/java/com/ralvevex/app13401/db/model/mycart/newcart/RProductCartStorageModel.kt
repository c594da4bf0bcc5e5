/*
 * Realm row storing the whole cart as one JSON text, created by toRealmObject and parsed back by
 * fromRealm.
 */
package com.ralvevex.app13401.db.model.mycart.newcart

import com.ralvevex.app13401.db.model.RealmConvertAdapter
import com.ralvevex.app13401.db.model.realmGson
import com.ralvevex.app13401.model.shop.productdetails.ProductCartStorageModel
import io.realm.Realm
import io.realm.RealmObject

/**
 * The saved cart, kept as JSON in one row.
 */
open class RProductCartStorageModel : RealmObject(), RealmConvertAdapter<ProductCartStorageModel> {

    /**
     * Private, so only the adapter methods read or write it.
     */
    private var json: String? = null

    /**
     * Creates the row managed inside the caller's transaction.
     */
    override fun toRealmObject(realm: Realm, item: ProductCartStorageModel): RProductCartStorageModel =
        realm.createObject(RProductCartStorageModel::class.java).apply { json = realmGson.toJson(item) }

    /**
     * Another row type, or a row without JSON, gives null instead of an empty cart.
     */
    override fun fromRealm(realmObject: RealmObject?): ProductCartStorageModel? =
        (realmObject as? RProductCartStorageModel)?.json?.let { realmGson.fromJson(it, ProductCartStorageModel::class.java) }
}

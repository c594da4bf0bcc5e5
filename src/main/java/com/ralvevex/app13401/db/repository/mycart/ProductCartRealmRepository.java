/*
 * Keeps the product cart as one stored replacement: add first removes the first stored cart record
 * and only then writes the new one. Reads convert the first stored record back to the plain model.
 */
package com.ralvevex.app13401.db.repository.mycart;

import com.ralvevex.app13401.db.RealmUtils;
import com.ralvevex.app13401.db.model.mycart.newcart.RProductCartStorageModel;
import com.ralvevex.app13401.db.repository.Repository;
import com.ralvevex.app13401.model.shop.productdetails.ProductCartStorageModel;

import io.realm.Realm;

public class ProductCartRealmRepository extends Repository<ProductCartStorageModel> {

    private final Realm mRealm;

    public ProductCartRealmRepository() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(ProductCartStorageModel model) {
        // Removing before inserting means the newly written cart can never be the record picked up
        // and deleted as the old one.
        removeOldCartStorage();
        insertNewCartStorage(model);
    }

    private void insertNewCartStorage(ProductCartStorageModel model) {
        // Realm only allows objects to be created and inserted inside a write transaction, so the
        // conversion and insert both happen between begin and commit.
        mRealm.beginTransaction();
        RProductCartStorageModel realmModel = new RProductCartStorageModel().toRealmObject(mRealm, model);
        mRealm.insert(realmModel);
        mRealm.commitTransaction();
    }

    private void removeOldCartStorage() {
        RProductCartStorageModel model = RealmUtils.first(mRealm, RProductCartStorageModel.class);
        RealmUtils.remove(mRealm, model);
    }

    @Override
    public void remove(ProductCartStorageModel model) {

    }

    @Override
    public ProductCartStorageModel first() {
        return RealmUtils.first(mRealm, RProductCartStorageModel.class, new RProductCartStorageModel());
    }

    @Override
    public void close() {
        mRealm.close();
    }
}

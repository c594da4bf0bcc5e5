/*
 * Stores and reads edit-owner records that are already Realm objects; add passes the model through
 * unchanged, while remove looks the stored row up by its id.
 */
package com.ralvevex.app13401.db.repository.feed;

import com.ralvevex.app13401.db.RealmUtils;
import com.ralvevex.app13401.db.model.feed.REditOwnerModel;
import com.ralvevex.app13401.db.repository.Repository;

import io.realm.Realm;

public class EditOwnerRepository extends Repository<REditOwnerModel> {

    private final Realm mRealm;

    /**
     * The Realm opened here is used by every method and must be released with close().
     */
    public EditOwnerRepository() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(REditOwnerModel model) {
        RealmUtils.add(mRealm, model);
    }

    @Override
    public void remove(REditOwnerModel model) {
        RealmUtils.remove(mRealm, REditOwnerModel.class, "id", model.getId());
    }

    @Override
    public void close() {
        mRealm.close();
    }

    @Override
    public REditOwnerModel first() {
        // Returns null when no record is stored.
        return mRealm.where(REditOwnerModel.class).findFirst();
    }
}

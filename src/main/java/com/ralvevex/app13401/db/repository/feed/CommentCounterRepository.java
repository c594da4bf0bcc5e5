/*
 * Stores and reads comment counter records that are already Realm objects, so add and remove pass
 * the model straight to the Realm helpers without any conversion.
 */
package com.ralvevex.app13401.db.repository.feed;

import com.ralvevex.app13401.db.RealmUtils;
import com.ralvevex.app13401.db.model.feed.RCommentCounterModel;
import com.ralvevex.app13401.db.repository.Repository;

import io.realm.Realm;

public class CommentCounterRepository extends Repository<RCommentCounterModel> {

    private final Realm mRealm;

    /**
     * Opens the default Realm here, so this instance is tied to the constructing thread and stays
     * open until close() is called.
     */
    public CommentCounterRepository() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(RCommentCounterModel model) {
        RealmUtils.add(mRealm, model);
    }

    @Override
    public void remove(RCommentCounterModel model) {
        RealmUtils.remove(mRealm, model);
    }

    @Override
    public RCommentCounterModel first() {
        // Realm's findFirst returns null when no record is stored.
        return mRealm.where(RCommentCounterModel.class).findFirst();
    }

    @Override
    public void close() {
        mRealm.close();
    }
}

/*
 * Persists incoming feed items given as the plain FeedModel, handing the Realm helpers a fresh
 * RFeedModel instance when adding or reading the first item. Removal matches only the id field.
 */
package com.ralvevex.app13401.db.repository.feed;

import com.ralvevex.app13401.db.RealmUtils;
import com.ralvevex.app13401.db.model.feed.RFeedModel;
import com.ralvevex.app13401.db.repository.Repository;
import com.ralvevex.app13401.model.feed.FeedModel;

import io.realm.Realm;

public class IncomingFeedRepository extends Repository<FeedModel> {

    private final Realm mRealm;

    /**
     * The default Realm opened here stays in use until close().
     */
    public IncomingFeedRepository() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(FeedModel model) {
        RealmUtils.add(mRealm, model, new RFeedModel());
    }

    @Override
    public void remove(FeedModel model) {
        // Only model.getId() is used, so the rest of the passed model does not matter.
        RealmUtils.remove(mRealm, RFeedModel.class, "id", model.getId());
    }

    @Override
    public void close() {
        mRealm.close();
    }

    @Override
    public FeedModel first() {
        return RealmUtils.first(mRealm, RFeedModel.class, new RFeedModel());
    }
}

/*
 * Persists feed-edit data given as the plain EditFeedModel, passing a fresh REditFeedModel
 * instance to the Realm helpers in add and first. Removal locates the stored row by its id field
 * instead.
 */
package com.ralvevex.app13401.db.repository.feed;

import com.ralvevex.app13401.db.RealmUtils;
import com.ralvevex.app13401.db.model.feed.REditFeedModel;
import com.ralvevex.app13401.db.repository.Repository;
import com.ralvevex.app13401.model.feed.EditFeedModel;

import io.realm.Realm;

public class EditFeedRepository extends Repository<EditFeedModel> {

    private final Realm mRealm;

    /**
     * Each repository holds its own default Realm instance from construction until close().
     */
    public EditFeedRepository() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(EditFeedModel model) {
        RealmUtils.add(mRealm, model, new REditFeedModel());
    }

    @Override
    public void remove(EditFeedModel model) {
        // Only the id of the passed model is used to find the row to delete.
        RealmUtils.remove(mRealm, REditFeedModel.class, "id", model.getId());
    }

    @Override
    public void close() {
        mRealm.close();
    }

    @Override
    public EditFeedModel first() {
        return RealmUtils.first(mRealm, REditFeedModel.class, new REditFeedModel());
    }
}

/*
 * Stores AccountSettings in Realm with RAccountSettings as the converter, on a Realm instance
 * opened at construction and released by close.
 */
package com.ralvevex.app13401.db.repository.acccountsettings;

import com.ralvevex.app13401.db.RealmUtils;
import com.ralvevex.app13401.db.model.accountsettings.RAccountSettings;
import com.ralvevex.app13401.db.repository.Repository;
import com.ralvevex.app13401.model.account.AccountSettings;

import io.realm.Realm;

public class AccountSettingsRepository extends Repository<AccountSettings> {

    private final Realm mRealm;

    public AccountSettingsRepository() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(AccountSettings accountSettings) {
        // Clearing the table in its own committed transaction first leaves only the newly added
        // settings for first to read.
        RealmUtils.removeAll(mRealm, RAccountSettings.class);

        RealmUtils.add(mRealm, accountSettings, new RAccountSettings());
    }

    @Override
    public void remove(AccountSettings item) {
    }

    @Override
    public AccountSettings first() {
        return RealmUtils.first(mRealm, RAccountSettings.class, new RAccountSettings());
    }

    @Override
    public void close() {
        mRealm.close();
    }
}

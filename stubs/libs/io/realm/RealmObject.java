// Stand-in for Realm's io.realm.RealmObject (the served library needs a Gradle bytecode transformer and
// Android-only native code): the base of rows kept by the in-memory io.realm.Realm of this folder. A row is
// managed once it belongs to a Realm; deleteFromRealm takes it out of its table and out of every list (a
// cancelled transaction puts it back).
package io.realm;

public abstract class RealmObject {

    transient Realm realm;

    public boolean isManaged() {
        return realm != null;
    }

    public void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("This object is not managed by a Realm");
        }
        realm.checkInTransaction();
        realm.store.delete(this);
    }
}

// Stand-in for Realm's io.realm.RealmResults (the served library needs a Gradle bytecode transformer and
// Android-only native code): the rows a RealmQuery matched, in insertion order.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final List<E> rows;

    RealmResults(Realm realm, List<E> rows) {
        this.realm = realm;
        this.rows = new ArrayList<>(rows);
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        for (E row : rows) {
            if (realm.store.contains(row)) {
                row.deleteFromRealm();
            }
        }
        boolean deleted = !rows.isEmpty();
        rows.clear();
        return deleted;
    }
}

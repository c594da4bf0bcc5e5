// Stand-in for Realm's io.realm.RealmQuery (the served library needs a Gradle bytecode transformer and
// Android-only native code): filters the rows of one class of the in-memory Realm by field values.
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Object[]> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, value);
    }

    private RealmQuery<E> condition(String fieldName, Object value) {
        RealmStore.field(clazz, fieldName); // an unknown field fails here, as in the real query
        conditions.add(new Object[]{fieldName, value});
        return this;
    }

    public RealmResults<E> findAll() {
        realm.checkOpen();
        List<E> matched = new ArrayList<>();
        for (E row : realm.store.rows(clazz)) {
            if (matches(row)) {
                realm.store.bind(realm, row);
                matched.add(row);
            }
        }
        return new RealmResults<>(realm, matched);
    }

    public E findFirst() {
        RealmResults<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }

    private boolean matches(E row) {
        for (Object[] c : conditions) {
            Object actual = RealmStore.get(row, (String) c[0]);
            if (!Objects.equals(actual, c[1])) {
                return false;
            }
        }
        return true;
    }
}

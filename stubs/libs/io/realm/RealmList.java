// Stand-in for Realm's io.realm.RealmList (the served library needs a Gradle bytecode transformer and
// Android-only native code): a list field of a row. In a managed row, an unmanaged element added to it is
// copied into the row's Realm first, as the real list does.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmList<E> extends ArrayList<E> {

    transient Realm realm;

    public boolean isManaged() {
        return realm != null;
    }

    @Override
    public boolean add(E e) {
        return super.add(managed(e));
    }

    @Override
    public void add(int index, E e) {
        super.add(index, managed(e));
    }

    @Override
    public E set(int index, E e) {
        return super.set(index, managed(e));
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        for (E e : c) {
            add(e);
        }
        return !c.isEmpty();
    }

    @SuppressWarnings("unchecked")
    private E managed(E e) {
        if (realm == null || !(e instanceof RealmObject)) {
            return e;
        }
        realm.checkInTransaction();
        return (E) realm.store.copyIn(realm, (RealmObject) e, false);
    }
}

/*
 * Static helpers that move data between model objects and Realm objects through a
 * RealmConvertAdapter, and wrap single writes in transactions. Conversions loop over a RealmList
 * or query results, calling fromRealm per element into a new list. Most writes call
 * beginTransaction, make one change and commit. Callers own the Realm instance; these helpers
 * never open or close it, and those that begin a transaction cannot run while one is already open
 * on it.
 */
package com.ralvevex.app13401.db;

import com.ralvevex.app13401.db.model.RealmConvertAdapter;
import com.ralvevex.app13401.db.specification.RealmSpecification;
import com.ralvevex.app13401.db.specification.Specification;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class RealmUtils {

    /**
     * Appends each converted item, casting the adapter's RealmObject to T; a null list leaves
     * realmList untouched. No transaction is opened, so a managed list must be filled inside the
     * caller's transaction.
     */
    public static <T extends RealmObject, R> void fillRealmList(Realm realm, RealmList<T> realmList, List<R> list, RealmConvertAdapter<R> adapter) {
        if (list != null) {
            for (R item : list) {
                realmList.add((T) adapter.toRealmObject(realm, item));
            }
        }
    }

    public static <T, R extends RealmObject> List<T> createListFromRealmList(RealmList<R> realmList, RealmConvertAdapter<T> adapter) {
        List<T> list = new ArrayList<>();
        for (R realmObj : realmList) {
            T result = adapter.fromRealm(realmObj);
            list.add(result);
        }
        return list;
    }

    public static <T, R extends RealmObject> ArrayList<T> createArrayListFromRealmList(RealmList<R> realmList, RealmConvertAdapter<T> adapter) {
        ArrayList<T> list = new ArrayList<>();
        for (R realmObj : realmList) {
            T result = adapter.fromRealm(realmObj);
            list.add(result);
        }
        return list;
    }

    /**
     * The RealmObject the adapter returns is ignored, so the item is stored only if toRealmObject
     * itself writes it into the realm during this transaction.
     */
    public static <T> void add(Realm realm, T item, RealmConvertAdapter<T> adapter) {
        realm.beginTransaction();
        adapter.toRealmObject(realm, item);
        realm.commitTransaction();
    }

    public static void add(Realm realm, RealmObject realmObject) {
        realm.beginTransaction();
        realm.copyToRealm(realmObject);
        realm.commitTransaction();
    }

    /**
     * Deletes only the first match of the query, and starts no transaction when nothing matches.
     */
    private static <R extends RealmObject> void remove(Realm realm, RealmQuery<R> query) {
        RealmObject rItem = query.findFirst();
        if (rItem != null) {
            realm.beginTransaction();
            rItem.deleteFromRealm();
            realm.commitTransaction();
        }
    }

    public static void remove(Realm realm, RealmObject realmObject) {
        if (realmObject != null) {
            realm.beginTransaction();
            realmObject.deleteFromRealm();
            realm.commitTransaction();
        }
    }

    public static <R extends RealmObject> void remove(Realm realm, Class<R> clazz, String fieldName, String value) {
        remove(realm, realm.where(clazz).equalTo(fieldName, value));
    }

    public static <R extends RealmObject> void remove(Realm realm, Class<R> clazz, String fieldName, int value) {
        remove(realm, realm.where(clazz).equalTo(fieldName, value));
    }

    public static <T, R extends RealmObject> List<T> query(Realm realm, Specification specification, RealmConvertAdapter<T> adapter) {
        // Any Specification passed here must be a RealmSpecification, otherwise this cast throws
        // ClassCastException.
        RealmResults<R> results = ((RealmSpecification) specification).toRealmResults(realm);
        List<T> list = new ArrayList<>();
        for (R rItem : results) {
            T item = adapter.fromRealm(rItem);
            list.add(item);
        }
        return list;
    }

    public static <T, R extends RealmObject> List<T> toList(Realm realm, Class<R> clazz, RealmConvertAdapter<T> adapter) {
        RealmResults<R> results = realm.where(clazz).findAll();
        List<T> list = new ArrayList<>();
        for (R rItem : results) {
            T item = adapter.fromRealm(rItem);
            list.add(item);
        }
        return list;
    }

    public static <T, R extends RealmObject> T first(Realm realm, Class<R> clazz, RealmConvertAdapter<T> adapter) {
        // On an empty table findFirst yields null, and that null is passed straight to fromRealm.
        R rItem = realm.where(clazz).findFirst();
        return adapter.fromRealm(rItem);
    }

    public static <R extends RealmObject> void removeAll(Realm realm, final Class<R> clazz) {
        // executeTransaction commits the delete as one unit and cancels it if the block throws.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.where(clazz).findAll().deleteAllFromRealm();
            }
        });
    }

    public static <R extends RealmObject> R first(Realm realm, Class<R> clazz) {
        return realm.where(clazz).findFirst();
    }
}

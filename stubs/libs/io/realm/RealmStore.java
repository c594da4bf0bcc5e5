// Part of the stand-in for Realm (the served library needs a Gradle bytecode transformer and Android-only
// native code): the in-memory tables behind the Realm instances of one configuration, and the copying of rows
// into them field by field.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

final class RealmStore {

    private Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    synchronized <E extends RealmObject> List<E> rows(Class<E> clazz) {
        List<RealmObject> table = tables.get(clazz);
        return table == null ? new ArrayList<E>() : new ArrayList<>((List<E>) table);
    }

    synchronized boolean contains(RealmObject row) {
        List<RealmObject> table = tables.get(row.getClass());
        return table != null && containsSame(table, row);
    }

    /** Makes a new row of the class, managed by realm. */
    synchronized <E extends RealmObject> E create(Realm realm, Class<E> clazz) {
        E row = newInstance(clazz);
        manage(realm, row);
        return row;
    }

    /**
     * Returns the managed row for object: object itself when realm already manages it, else a copy of it
     * (and of the unmanaged rows it refers to). With update, a row of the same primary key takes the values.
     */
    synchronized RealmObject copyIn(Realm realm, RealmObject object, boolean update) {
        if (object.realm != null && object.realm.store == this && contains(object)) {
            return object;
        }
        Field key = primaryKey(object.getClass());
        RealmObject target = null;
        if (key != null) {
            Object keyValue = get(object, key.getName());
            for (RealmObject row : rows(object.getClass())) {
                if (Objects.equals(get(row, key.getName()), keyValue)) {
                    if (!update) {
                        throw new IllegalArgumentException("Primary key value already exists: " + keyValue);
                    }
                    target = row;
                }
            }
        }
        boolean isNew = target == null;
        if (isNew) {
            target = newInstance(object.getClass());
        }
        for (Field f : fields(object.getClass())) {
            try {
                f.set(target, copyValue(realm, f.get(object), update));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        if (isNew) {
            manage(realm, target);
        }
        return target;
    }

    /** Takes row out of its table and out of every list and reference of the other rows. */
    synchronized void delete(RealmObject row) {
        List<RealmObject> table = tables.get(row.getClass());
        if (table != null) {
            removeSame(table, row);
        }
        for (List<RealmObject> t : tables.values()) {
            for (RealmObject other : t) {
                for (Field f : fields(other.getClass())) {
                    try {
                        Object value = f.get(other);
                        if (value == row) {
                            f.set(other, null);
                        } else if (value instanceof RealmList) {
                            removeSame((RealmList<?>) value, row);
                        }
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    synchronized Map<Class<?>, List<RealmObject>> snapshot() {
        Map<Class<?>, List<RealmObject>> copy = new LinkedHashMap<>();
        for (Map.Entry<Class<?>, List<RealmObject>> e : tables.entrySet()) {
            copy.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
        return copy;
    }

    synchronized void restore(Map<Class<?>, List<RealmObject>> snapshot) {
        tables = snapshot;
    }

    private Object copyValue(Realm realm, Object value, boolean update) {
        if (value instanceof RealmObject) {
            return copyIn(realm, (RealmObject) value, update);
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (RealmList<?>) value) {
                list.add(copyValue(realm, element, update));
            }
            list.realm = realm;
            return list;
        }
        return value;
    }

    private void manage(Realm realm, RealmObject row) {
        row.realm = realm;
        for (Field f : fields(row.getClass())) {
            try {
                Object value = f.get(row);
                if (value instanceof RealmList) {
                    ((RealmList<?>) value).realm = realm;
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        List<RealmObject> table = tables.get(row.getClass());
        if (table == null) {
            table = new ArrayList<>();
            tables.put(row.getClass(), table);
        }
        table.add(row);
    }

    /**
     * Hands row, its lists and the rows they lead to, to realm: a row read out belongs to the instance that read it,
     * as each Realm instance reads its own objects, so a row stored through an instance since closed stays usable.
     */
    synchronized void bind(Realm realm, RealmObject row) {
        if (row.realm == realm) {
            return;
        }
        row.realm = realm;
        for (Field f : fields(row.getClass())) {
            Object value = get(row, f.getName());
            if (value instanceof RealmObject) {
                bind(realm, (RealmObject) value);
            } else if (value instanceof RealmList) {
                ((RealmList<?>) value).realm = realm;
                for (Object element : (RealmList<?>) value) {
                    if (element instanceof RealmObject) {
                        bind(realm, (RealmObject) element);
                    }
                }
            }
        }
    }

    private static boolean containsSame(List<?> list, Object item) {
        for (Object o : list) {
            if (o == item) {
                return true;
            }
        }
        return false;
    }

    private static void removeSame(List<?> list, Object item) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i) == item) {
                list.remove(i);
            }
        }
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getName() + " needs a constructor without arguments", e);
        }
    }

    /** The persisted fields of a row class: every instance field of it and its superclasses below RealmObject. */
    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
    }

    static Object get(Object row, String name) {
        try {
            return field(row.getClass(), name).get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }
}

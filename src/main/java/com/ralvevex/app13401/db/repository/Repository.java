/*
 * Base for data stores: add and remove are required, while update, toList, first and query default
 * to doing nothing or returning null.
 */
package com.ralvevex.app13401.db.repository;

import com.ralvevex.app13401.db.specification.Specification;

import java.io.Closeable;
import java.util.List;

public abstract class Repository<T> implements Closeable {

    public abstract void add(T item);

    public abstract void remove(T item);

    public void update(T item) {
    }

    public List<T> toList() {
        return null;
    }

    public T first() {
        return null;
    }

    public List<T> query(Specification specification) {
        return null;
    }
}

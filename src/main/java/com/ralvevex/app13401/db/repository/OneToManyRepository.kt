/*
 * Contract for storing values grouped under a key, closed when finished.
 */
package com.ralvevex.app13401.db.repository

import java.io.Closeable

interface OneToManyRepository<K, V> : Closeable {
    fun add(key: K, item: V)
    fun update(item: V)
    fun remove(item: V)

    fun toValuesList(key: K): List<V>
}

/*
 * Null-tolerant emptiness checks for collections, plus a copy of a map sorted by value that keeps
 * the sorted order when iterated.
 */
package com.ralvevex.app13401.util.extension

fun Collection<*>?.isEmptyOrNullCollection(): Boolean = this == null || isEmpty()

/**
 * The extension compiles to the same static signature, so Java callers use
 * isEmptyOrNullCollectionOf.
 */
@JvmName("isEmptyOrNullCollectionOf")
fun isEmptyOrNullCollection(collection: Collection<*>?): Boolean = collection.isEmptyOrNullCollection()

fun Collection<*>?.notNullNorEmpty(): Boolean = !isEmptyOrNullCollection()

/**
 * A copy of the map ordered by value, the largest first (a LinkedHashMap keeps that order).
 */
fun <K, V : Comparable<V>> sortHashMapByValue(map: HashMap<K, V>): HashMap<K, V> =
    map.entries.sortedByDescending { it.value }.associateTo(LinkedHashMap()) { it.key to it.value }

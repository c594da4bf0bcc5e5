/*
 * Keeps the delegates that have been initialized. reset resets each one and then forgets it, all
 * under the list lock.
 */
package com.ralvevex.app13401.util

import java.util.LinkedList

class ResettableLazyManager {

    val managedDelegates = LinkedList<Resettable>()

    fun register(managed: Resettable) {
        synchronized(managedDelegates) {
            managedDelegates.add(managed)
        }
    }

    fun reset() {
        synchronized(managedDelegates) {
            managedDelegates.forEach {
                it.reset()
            }
            managedDelegates.clear()
        }
    }
}

/*
 * A property delegate that runs init on the first read and registers itself with the manager at
 * that moment. reset swaps in a fresh lazy, so the next read reruns init and registers again.
 */
package com.ralvevex.app13401.util

import kotlin.reflect.KProperty

class ResettableLazy<PROPTYPE>(
    val manager: ResettableLazyManager,
    val init: () -> PROPTYPE
) : Resettable {

    @Volatile
    var lazyHolder: Lazy<PROPTYPE> = makeInitBlock()

    operator fun getValue(thisRef: Any?, property: KProperty<*>): PROPTYPE = lazyHolder.value

    override fun reset() {
        lazyHolder = makeInitBlock()
    }

    fun makeInitBlock(): Lazy<PROPTYPE> = lazy {
        manager.register(this)
        init()
    }
}

fun <PROPTYPE> resettableLazy(
    manager: ResettableLazyManager,
    init: () -> PROPTYPE
): ResettableLazy<PROPTYPE> {
    return ResettableLazy(manager, init)
}

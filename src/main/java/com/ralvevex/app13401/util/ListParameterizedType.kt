/*
 * Tells Gson's fromJson to read a List of the element class: the raw type is List, the one
 * argument is elementClass, and there is no owner type.
 */
package com.ralvevex.app13401.util

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * The type List<T> for Gson, built from T's class at run time (a TypeToken needs it at compile
 * time).
 */
class ListParameterizedType<T>(private val elementClass: Class<T>) : ParameterizedType {
    override fun getActualTypeArguments(): Array<Type> = arrayOf(elementClass)
    override fun getRawType(): Type = List::class.java
    override fun getOwnerType(): Type? = null
}

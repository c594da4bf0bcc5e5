/*
 * Property delegates that find a view by id through findViewIn, which picks where to search from
 * the owner's type. DialogFragment is matched before Fragment, because it is one too, so a dialog
 * fragment without its own view is searched through its dialog's window. Owners of any other type
 * always find nothing.
 */
package com.ralvevex.app13401.util.extension

import android.app.Activity
import android.app.Dialog
import android.view.View

import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Looks the view up by id in its owner's current views on every read, so a fragment's property
 * follows the view that it has now, not one from before onDestroyView.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T : View> findViewIn(owner: Any?, @IdRes id: Int): T? = when (owner) {
    is View -> owner.findViewById<View>(id)
    is Activity -> owner.findViewById<View>(id)
    is RecyclerView.ViewHolder -> owner.itemView.findViewById<View>(id)
    is DialogFragment -> (owner.view ?: owner.dialog?.window?.decorView)?.findViewById<View>(id)
    is Fragment -> owner.view?.findViewById<View>(id)
    is Dialog -> owner.findViewById<View>(id)
    else -> null
} as T?

/** `by view(id)`: the view must be there when read. */
class ViewFinderDelegate<in R, out T : View>(@IdRes private val id: Int) : ReadOnlyProperty<R, T> {
    // The message names the id and the property, which points to a read made before the view
    // exists or after it is gone.
    override fun getValue(thisRef: R, property: KProperty<*>): T =
        findViewIn(thisRef, id) ?: throw IllegalStateException("View ID $id for '${property.name}' not found.")
}

/** `by optionalView(id)`: null where the layout has no such view. */
class OptionalViewFinderDelegate<in R, out T : View>(@IdRes private val id: Int) : ReadOnlyProperty<R, T?> {
    override fun getValue(thisRef: R, property: KProperty<*>): T? = findViewIn(thisRef, id)
}

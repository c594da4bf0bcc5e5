/*
 * Property delegates that bind a view by id for fragments, activities and view holders. The
 * receiver fixes the owner type of the delegate, and optionalView gives a nullable property
 * instead.
 */
package com.ralvevex.app13401.util.extension.android

import android.app.Activity
import android.view.View

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.util.extension.OptionalViewFinderDelegate
import com.ralvevex.app13401.util.extension.ViewFinderDelegate

import kotlin.properties.ReadOnlyProperty

/**
 * Only the id reaches the delegate; the receiver just fixes the owner type.
 */
fun <T : View> Fragment.view(@IdRes id: Int): ReadOnlyProperty<Fragment, T> = ViewFinderDelegate(id)

fun <T : View> Activity.view(@IdRes id: Int): ReadOnlyProperty<Activity, T> = ViewFinderDelegate(id)

fun <T : View> RecyclerView.ViewHolder.view(@IdRes id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, T> =
    ViewFinderDelegate(id)

fun <T : View> Fragment.optionalView(@IdRes id: Int): ReadOnlyProperty<Fragment, T?> = OptionalViewFinderDelegate(id)

fun <T : View> RecyclerView.ViewHolder.optionalView(@IdRes id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, T?> =
    OptionalViewFinderDelegate(id)

package com.ralvevex.app13401.util.extension.android

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes

/** Inflates the layout with this group's layout params, without attaching it. */
fun ViewGroup.inflate(@LayoutRes layoutId: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)

/** Inflates the layout as children of this group and returns the group. */
fun ViewGroup.inflateAndAttach(@LayoutRes layoutId: Int): View = inflate(layoutId, true)

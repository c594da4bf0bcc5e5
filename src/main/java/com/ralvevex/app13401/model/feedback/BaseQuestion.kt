/*
 * Lets the three question kinds share one list; each is a Parcelable.
 */
package com.ralvevex.app13401.model.feedback

import android.os.Parcelable

/**
 * Common type of the three kinds of feedback question, shown one after another in one survey.
 */
interface BaseQuestion : Parcelable {
    val text: String?
}

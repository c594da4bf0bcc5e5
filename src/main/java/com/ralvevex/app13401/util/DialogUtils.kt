/*
 * Shows a pick-one list dialog.
 */
package com.ralvevex.app13401.util

import android.content.Context

import androidx.appcompat.app.AlertDialog

/** A list dialog of the items; a tap closes it and hands the item to onItemClick. */
fun Context.showAlertDialog(items: List<String>, onItemClick: (String) -> Unit) {
    AlertDialog.Builder(this)
        .setItems(items.toTypedArray()) { dialog, which ->
            dialog.dismiss()
            // which is the index of the tapped row, so it picks the item from the same list.
            onItemClick(items[which])
        }
        .show()
}

/*
 * Shows a dialog listing the strings and passes the tapped one to the listener, or an empty string
 * if the adapter has no item.
 */
package com.ralvevex.app13401.util

import android.content.Context
import androidx.appcompat.app.AlertDialog
import android.widget.ArrayAdapter

fun showAlertDialog(context: Context, stringList: List<String>, listener: (String) -> Unit) {
    val adapter = ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, stringList)
    AlertDialog.Builder(context)
            .setAdapter(adapter) { dialog, which ->
                listener(adapter.getItem(which) ?: "")
            }
            .show()
}

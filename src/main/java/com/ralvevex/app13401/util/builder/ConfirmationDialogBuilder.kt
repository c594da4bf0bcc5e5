/*
 * Wraps AlertDialog.Builder. The setters record title, message and buttons and return this for
 * chaining. show builds and shows the dialog, and only then colours its buttons.
 */
package com.ralvevex.app13401.util.builder

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.base.BaseContract

/**
 * A yes/no dialog whose buttons are drawn in the brand colour; each button's action gets the
 * dialog (to dismiss it).
 */
class ConfirmationDialogBuilder(private val context: Context, private val baseContract: BaseContract) {

    private val builder = AlertDialog.Builder(context)

    fun setTitle(@StringRes titleId: Int) = apply { builder.setTitle(titleId) }

    fun setDescription(@StringRes descriptionId: Int) = apply { builder.setMessage(descriptionId) }

    /**
     * The listener's DialogInterface is the AlertDialog itself, which is a Dialog, so the cast
     * holds.
     */
    fun setPositiveButton(@StringRes textId: Int, action: (Dialog) -> Unit) =
        apply { builder.setPositiveButton(textId) { dialog, _ -> action(dialog as Dialog) } }

    fun setNegativeButton(@StringRes textId: Int, action: (Dialog) -> Unit) =
        apply { builder.setNegativeButton(textId) { dialog, _ -> action(dialog as Dialog) } }

    fun show(): AlertDialog = builder.show().apply {
        // Buttons are looked up after show, once the dialog has been created; the safe calls skip
        // a null button.
        getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(baseContract.brandColor)
        getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(baseContract.brandColor)
    }
}

/** Asks whether to delete the post; onDelete runs on yes. */
fun Context.showDeleteFeedConfirmationDialog(baseContract: BaseContract, onDelete: () -> Unit) {
    // Cancel only dismisses; Delete dismisses first and then calls onDelete.
    ConfirmationDialogBuilder(this, baseContract)
        .setTitle(R.string.CONFIRMATION)
        .setDescription(R.string.WOULD_YOU_LIKE_TO_DELETE_POST)
        .setNegativeButton(R.string.CANCEL, Dialog::dismiss)
        .setPositiveButton(R.string.DELETE) { dialog ->
            dialog.dismiss()
            onDelete()
        }
        .show()
}

/*
 * Finishes a completed purchase or booking by going home, trying the rate dialog and showing a
 * long success toast. Only the purchase path clears the shopping cart first.
 */
package com.ralvevex.app13401.activity.menu

import android.widget.Toast

import androidx.annotation.StringRes

import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.toast.ToastType
import com.ralvevex.app13401.util.toast.showToast

object PaymentCompletionHelper {
    fun onPurchaseCompleted(menuController: MenuController) {
        menuController.productCartManager.clear()
        goHomeWithMessage(menuController, R.string.PURCHASE_COMPLETED)
    }

    fun onBookingCompleted(menuController: MenuController) {
        goHomeWithMessage(menuController, R.string.BOOKING_CONFIRMED)
    }

    private fun goHomeWithMessage(menuController: MenuController, @StringRes messageId: Int) {
        menuController.navigationController.goHomePage()
        // Runs after every completion. Whether a dialog actually appears is decided inside
        // attemptShowRateDialog.
        menuController.navigationController.attemptShowRateDialog()
        showToast(menuController.activity, messageId, ToastType.SUCCESS, Toast.LENGTH_LONG)
    }
}

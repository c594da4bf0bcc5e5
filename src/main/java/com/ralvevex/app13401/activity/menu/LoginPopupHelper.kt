/*
 * Decides whether to prompt a user with no account to log in, and shows the login dialog 20
 * seconds later. The checks in isShowPopup run once at the start and again when the delay ends,
 * against whichever activity MainApplication then reports in front. After the dialog is shown,
 * LoginPopupConfig is told so through setDialogShown(true).
 */
package com.ralvevex.app13401.activity.menu

import android.content.Context
import android.os.Handler

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.ralvevex.app13401.MainApplication
import com.ralvevex.app13401.component.AccountManager
import com.ralvevex.app13401.component.stat.LoginPopupConfig
import com.ralvevex.app13401.fragment.account.MyAccountFragment
import com.ralvevex.app13401.fragment.chat.history.BaseChatHistoryFragment
import com.ralvevex.app13401.fragment.account.logindialog.BaseLoginDialogFragment

object LoginPopupHelper {

    /**
     * 20000 ms is 20 seconds, converted to Long for postDelayed.
     */
    private const val DELAY_MILLIS = 20000

    fun showLoginDialogIfNecessary(accountManager: AccountManager, loginPopupConfig: LoginPopupConfig, context: Context, menuController: MenuController) {
        val currentActivity = (context.applicationContext as MainApplication).currentActivity
        if (isShowPopup(accountManager, loginPopupConfig, currentActivity, menuController)) {
            // The no-argument Handler() binds to the calling thread's Looper, so this method must
            // run on a thread with a Looper, such as the main thread.
            Handler().postDelayed(Runnable {
                // The foreground activity may have changed during the delay, so check again
                val delayedActivity = (context.applicationContext as MainApplication).currentActivity
                if (delayedActivity != null && isShowPopup(accountManager, loginPopupConfig, delayedActivity, menuController)) {
                    menuController.mainTemplate.createLoginPopupFragment().show(delayedActivity.supportFragmentManager, BaseLoginDialogFragment.TAG)
                    loginPopupConfig.setDialogShown(true)
                }
            }, DELAY_MILLIS.toLong())
        }
    }

    private fun isMenuActivity(currentActivity: AppCompatActivity?): Boolean {
        return currentActivity is MenuActivity
    }

    /**
     * Only the fragment tagged MyAccountFragment.TAG is looked up. It blocks the popup when it is
     * a MyAccountFragment or a BaseChatHistoryFragment.
     */
    private fun isForbiddenFragment(activity: AppCompatActivity): Boolean {
        val currentFragment: Fragment? = activity.supportFragmentManager.findFragmentByTag(MyAccountFragment.TAG)
        return currentFragment != null && (currentFragment is MyAccountFragment || currentFragment is BaseChatHistoryFragment)
    }

    /**
     * True only when there is no stored account, the popup was not shown before, a MenuActivity is
     * in front, no blocking fragment is present and the app config enables the auth popup.
     */
    internal fun isShowPopup(accountManager: AccountManager, loginPopupConfig: LoginPopupConfig, currentActivity: AppCompatActivity?, menuController: MenuController): Boolean {
        if (!accountManager.isAccountExist() && !loginPopupConfig.isPopupAlreadyShown && isMenuActivity(currentActivity)) {
            // The !! cannot fail here, because isMenuActivity has just confirmed a non-null
            // MenuActivity.
            return !isForbiddenFragment(currentActivity!!) && menuController.appConfigStorage.isAuthPopupEnable
        }
        return false
    }
}

/*
 * Presenter for the notification screen; requestMyNotificationList only writes a debug log line
 * and makes no call on mView.
 */
package com.ralvevex.app13401.fragment.history.mynotification

import com.ralvevex.app13401.activity.menu.MenuController
import timber.log.Timber

class MyNotificationPresenter(private val mView: MyNotificationContract.View, menuController: MenuController) : MyNotificationContract.Presenter() {
    override fun requestMyNotificationList() {
        Timber.d("requestMyNotificationList")
    }

}

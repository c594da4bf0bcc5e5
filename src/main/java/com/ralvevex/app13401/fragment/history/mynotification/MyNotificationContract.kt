/*
 * Pairs the notification list screen with its presenter: the view asks the presenter for the list
 * and gets it back as MyNotificationModel items.
 */
package com.ralvevex.app13401.fragment.history.mynotification

import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.model.account.mynotoficationmodel.MyNotificationModel

interface MyNotificationContract {

    interface View {
        fun onNotificationReceived(notifications: List<MyNotificationModel>)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestMyNotificationList()
    }
}

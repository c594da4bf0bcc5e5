package com.ralvevex.app13401.fragment.history.myloyalty

import com.ralvevex.app13401.activity.menu.MenuController

import timber.log.Timber

/**
 * Implements the loyalty presenter contract, holding the view and menu controller that the
 * fragment passes in.
 */
class MyLoyaltyPresenter(private val mView: MyLoyaltyContract.View,
                         private val menuController: MenuController
) : MyLoyaltyContract.Presenter() {

    override fun requestMyLoyaltyList() {
        Timber.d("requestMyNotificationList")

    }
}

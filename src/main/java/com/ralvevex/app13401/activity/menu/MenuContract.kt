/*
 * Pairs the menu view, which is only a MenuController, with an abstract presenter that supplies
 * the UI language and whether the locale may change, unregisters the device token, and saves and
 * restores the cart.
 */
package com.ralvevex.app13401.activity.menu

import android.content.Context

import com.ralvevex.app13401.base.fragment.BasePresenter

interface MenuContract {

    interface View : MenuController

    abstract class Presenter : BasePresenter() {

        abstract val languageCode: String

        abstract val canChangeAppLocale: Boolean

        abstract fun requestUnregisterDeviceToken(context: Context)

        abstract fun restoreCart()

        abstract fun storeCart()
    }
}

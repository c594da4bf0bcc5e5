/*
 * Pairs a view, which also answers the drawer query and the profile error callback, with a
 * presenter that requests the user's own profile and supplies a title that may be null.
 */
package com.ralvevex.app13401.fragment.profile.myprofile

import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13401.fragment.profile.BaseProfileView
import com.ralvevex.app13401.model.account.AppProfile

interface BaseMyProfileContract {
    interface View : OnDrawerOptionEnabled, BaseProfileView {
        fun onMyProfileReceived(appProfile: AppProfile)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestMyProfile()
        abstract fun getTitle(): String?
    }
}

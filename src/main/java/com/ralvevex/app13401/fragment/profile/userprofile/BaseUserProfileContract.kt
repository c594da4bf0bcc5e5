/*
 * Sets the contract between a user-profile screen and its presenter. The presenter takes a user id
 * to request, and the view receives the loaded UserProfile or an error through a callback that
 * View inherits.
 */
package com.ralvevex.app13401.fragment.profile.userprofile

import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13401.fragment.profile.BaseProfileView
import com.ralvevex.app13401.model.account.userprofilemodel.UserProfile

interface BaseUserProfileContract {

    interface View : OnDrawerOptionEnabled, BaseProfileView {
        fun onUserProfileReceived(userProfile: UserProfile)
    }

    abstract class Presenter : BasePresenter() {
        internal abstract fun requestUserProfile(userId: Int)
    }
}

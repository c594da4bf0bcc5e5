/*
 * Loads another user's profile from MyAccountRepository and routes the outcome to the view.
 */
package com.ralvevex.app13401.fragment.profile.userprofile

import com.ralvevex.app13401.component.network.repository.MyAccountRepository
import timber.log.Timber

class BaseUserProfilePresenter(
        private val view: BaseUserProfileContract.View,
        private val myAccountRepository: MyAccountRepository
) : BaseUserProfileContract.Presenter() {

    override fun requestUserProfile(userId: Int) {
        Timber.d("requestUserProfile")
        // Runs under the presenter's coroutineContext. Success hands the UserProfile to
        // onUserProfileReceived, and failure passes the error code and message to
        // onProfileRequestError.
        myAccountRepository.getUserProfile(
                userId,
                coroutineContext,
                { view.onUserProfileReceived(it) },
                { code, message -> view.onProfileRequestError(code, message) }
        )
    }
}

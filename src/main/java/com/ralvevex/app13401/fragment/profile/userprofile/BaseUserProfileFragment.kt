/*
 * The fragment reads userId from its arguments and passes it to a BaseUserProfilePresenter built
 * on the menu controller's account repository. It keeps the loaded UserProfile that subclasses
 * hand over through getUserModel. The send message button and the embedded feed list both depend
 * on this state: the feed takes userId, and the button reads the stored profile.
 */
package com.ralvevex.app13401.fragment.profile.userprofile

import android.os.Bundle
import android.widget.Button
import com.ralvevex.app13401.R
import com.ralvevex.app13401.fragment.history.myfeedlist.MyFeedListFragment
import com.ralvevex.app13401.fragment.profile.BaseProfileFragment
import com.ralvevex.app13401.model.account.usermodel.fromUserProfile
import com.ralvevex.app13401.model.account.userprofilemodel.UserProfile
import com.ralvevex.app13401.util.extension.android.view
import timber.log.Timber

/**
 * Shared logic for viewing another user's profile: reads the id from the arguments, loads the
 * profile and that user's feed, and opens a chat from the send message button.
 */
abstract class BaseUserProfileFragment : BaseProfileFragment(), BaseUserProfileContract.View {

    private lateinit var presenter: BaseUserProfileContract.Presenter
    /**
     * Only getUserModel sets this, and the send message click handler reads it. Subclasses must
     * store the profile when it arrives, before the button is used.
     */
    private lateinit var userProfile: UserProfile

    private val sendMessageBtn: Button by view(R.id.send_message_button)
    /**
     * Stays 0 until getBundleData reads it from the arguments.
     */
    private var userId = 0

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // After recreation the child fragment manager restores the existing feed list, so adding
        // one only when the container is empty keeps a second copy from being stacked.
        if (childFragmentManager.findFragmentById(R.id.user_feed_container) == null) {
            childFragmentManager.beginTransaction().add(R.id.user_feed_container, MyFeedListFragment.newInstance(userId)).commit()
        }
        menuController.mainTemplate.initButton(sendMessageBtn, menuController)
        sendMessageBtn.setOnClickListener {
            with(menuController.navigationController) {
                val conversation = userProfile.conversation
                // An existing conversation reopens that chat room; otherwise a new one is started
                // from a user model converted from the profile.
                if (conversation != null) {
                    goExistedChatRoom(conversation)
                } else {
                    goInitialChatRoom(userProfile.fromUserProfile())
                }
            }
        }
    }

    override fun getBundleData() {
        val args = arguments
        // The arguments must have been set through getArgumentsBundle. A missing bundle throws,
        // and a missing key yields 0.
        userId = args!!.getInt(USER_ID_EXTRA)
    }

    override fun initPresenter() {
        presenter = BaseUserProfilePresenter(this,
                menuController.myAccountRepository)
    }

    override fun requestProfileData() {
        presenter.requestUserProfile(userId)
    }

    override fun getTitle() {
        title = getString(R.string.USER_ACCOUNT)
    }

    override fun isDrawerEnabled(): Boolean = true

    override fun getPresenter(): BaseUserProfileContract.Presenter = presenter

    protected fun getUserModel(userProfile: UserProfile) {
        this.userProfile = userProfile
    }

    companion object {
        val TAG = BaseUserProfileFragment::class.java.simpleName
        private val USER_ID_EXTRA = "USER_ID_EXTRA"

        fun getArgumentsBundle(userId: Int): Bundle {
            return Bundle().also {
                it.putInt(USER_ID_EXTRA, userId)
            }
        }
    }
}

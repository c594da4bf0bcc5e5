/*
 * Renders another user's profile in the substance style, putting the title in a
 * SubstanceToolbarLayout and the name and avatar in a SubstanceTitleLayout.
 */
package com.ralvevex.app13401.fragment.profile.userprofile

import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.account.userprofilemodel.UserProfile
import com.ralvevex.app13401.model.account.userprofilemodel.fullName
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.initSubstanceToolbar
import com.ralvevex.app13401.view.substance.SubstanceTitleLayout
import com.ralvevex.app13401.view.substance.SubstanceToolbarLayout
import timber.log.Timber

class SubstanceUserProfileFragment : BaseUserProfileFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val substanceTitleLayout: SubstanceTitleLayout by view(R.id.substance_title_layout)

    override fun getLayoutId(): Int = R.layout.fragment_user_profile_substance

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun onUserProfileReceived(userProfile: UserProfile) {
        Timber.d("onUserProfileReceived")
        // The profile is stored before the views change, so the send message button sees it as
        // soon as the content is shown.
        getUserModel(userProfile)
        displayViewFlipperContentChild()
        // Unlike the own-profile substance screen, only the name and avatar are set, with no
        // location and no collapsible header.
        with(substanceTitleLayout) {
            setTitle(userProfile.fullName)
            initUserAvatar(imageView, userProfile.imageName)
        }
    }

    companion object {
        /**
         * Builds the instance with the user id in its arguments for getBundleData to read.
         */
        fun newInstance(userId: Int): SubstanceUserProfileFragment {
            return SubstanceUserProfileFragment().apply {
                arguments = getArgumentsBundle(userId)
            }
        }
    }
}

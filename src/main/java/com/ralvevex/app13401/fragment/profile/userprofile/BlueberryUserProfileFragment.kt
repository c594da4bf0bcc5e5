/*
 * Renders another user's profile in the blueberry style, with a collapsing toolbar over a
 * background image, a round photo and a name label.
 */
package com.ralvevex.app13401.fragment.profile.userprofile

import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.account.userprofilemodel.UserProfile
import com.ralvevex.app13401.model.account.userprofilemodel.fullName
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.initCollapsingToolbar
import de.hdodenhof.circleimageview.CircleImageView
import timber.log.Timber

class BlueberryUserProfileFragment : BaseUserProfileFragment() {

    private val backgroundView by view<ImageView>(R.id.background_image)
    private val photoView by view<CircleImageView>(R.id.photo)
    private val userNameView by view<TextView>(R.id.user_name)

    override fun getLayoutId(): Int = R.layout.fragment_user_profile_blueberry

    override fun initToolbar() {
        initCollapsingToolbar(menuController, collapsingToolbarLayout, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onUserProfileReceived(userProfile: UserProfile) {
        Timber.d("onUserProfileReceived")
        displayViewFlipperContentChild()
        // The background image is set only once the profile arrives, together with the other
        // header views.
        backgroundView.setBackgroundResource(R.drawable.background_profile_toolbar)
        // Stores the profile in the base fragment so the send message button can open or start a
        // chat with this user.
        getUserModel(userProfile)
        initUserAvatar(photoView, userProfile.imageName)
        userNameView.text = userProfile.fullName
    }

    companion object {
        /**
         * The user id goes into the arguments through the base helper, where getBundleData reads
         * it back.
         */
        fun newInstance(userId: Int): BlueberryUserProfileFragment {
            return BlueberryUserProfileFragment().apply {
                arguments = getArgumentsBundle(userId)
            }
        }
    }
}

/*
 * Shows the signed-in user's own profile inside a collapsing app bar, where the circular photo
 * shrinks away once the bar fully collapses and a menu item takes its place. The shared flag
 * isPhotoHidden connects the offset listener to animatePhotoContainer, so each animation runs only
 * when the state changes. initToolbar must run so the listener is attached. When the base class
 * delivers the profile to onMyProfileReceived, the header views, lists and pager are filled and
 * the log-out and edit buttons are wired.
 */
package com.ralvevex.app13401.fragment.profile.myprofile.blueberry

import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app13401.model.account.AppProfile
import com.ralvevex.app13401.util.initCollapsingToolbar
import com.ralvevex.app13401.util.extension.android.view
import com.google.android.material.appbar.AppBarLayout

import de.hdodenhof.circleimageview.CircleImageView

import timber.log.Timber

class BlueberryMyProfileFragment : BaseMyProfileFragment() {

    companion object {

        /**
         * focusTab goes into the arguments bundle built by the base class, so the base class
         * decides which tab starts focused.
         */
        fun newInstance(focusTab: Int): BlueberryMyProfileFragment {
            val fragment = BlueberryMyProfileFragment()
            fragment.arguments = BaseMyProfileFragment.getArgumentsBundle(focusTab)
            return fragment
        }

        private val PROFILE_ANIMATION_OFFSET = -370
    }

    private val appBarLayout: AppBarLayout by view(R.id.app_bar_layout)
    private val photoContainerFl: FrameLayout by view(R.id.photo_container)
    private val photoIv: CircleImageView by view(R.id.photo)
    private val userNameTv: TextView by view(R.id.user_name)
    private val backgroundIv: ImageView by view(R.id.background_image)
    private val userLocationTv: TextView by view(R.id.user_location)
    private val userDataLl: LinearLayout by view(R.id.user_data_layout)
    private val logOutProfileBtn: View by view(R.id.logout_profile_button)
    private val editProfileBtn: View by view(R.id.edit_profile_button_label)

    private var isPhotoHidden = false

    override fun initToolbar() {
        initCollapsingToolbar(menuController, collapsingToolbarLayout, toolbar)
        initAppBarListener()
    }

    private fun initAppBarListener() {
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(layout: AppBarLayout, offset: Int) {
                // The offset runs from 0 when expanded down to minus totalScrollRange when
                // collapsed. For example, offset -300 with a range of 300 gives 1.0. With a range
                // of 0 the division gives NaN, and then no branch matches.
                val percent = Math.abs(offset) / appBarLayout.totalScrollRange.toFloat()
                // The first two branches act only on a change of state, so scrolling does not
                // restart the animation. The third keeps the menu item visible while the bar stays
                // collapsed.
                when {
                    percent == 1.0f && !isPhotoHidden ->
                        animatePhotoContainer(0.0f, true)
                    percent < 1.0f && isPhotoHidden ->
                        animatePhotoContainer(1.0f, false)
                    percent == 1.0f && isPhotoHidden ->
                        menuItem?.setVisible(true)
                }
            }
        })
    }

    /**
     * A scale of 0 hides the photo and 1 restores it. Because the same boolean sets both the menu
     * item and isPhotoHidden, the item is visible exactly when the photo is hidden.
     */
    private fun animatePhotoContainer(scaleValue: Float, visibility: Boolean) {
        photoContainerFl.animate().scaleX(scaleValue).scaleY(scaleValue).start()
        menuItem?.setVisible(visibility)
        isPhotoHidden = visibility
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        val editItem = menu.findItem(R.id.menu_item_edit)
        // Taps on a custom action view do not reach onOptionsItemSelected on their own, so the
        // click is forwarded by hand.
        editItem.actionView.setOnClickListener {
            onOptionsItemSelected(editItem)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_profile_blueberry
    }

    override fun getMenuId(): Int {
        return R.menu.menu_fragment_profile_blueberry
    }

    override fun onMyProfileReceived(appProfile: AppProfile) {
        Timber.d("onMyProfileReceived")
        displayViewFlipperContentChild()

        userDataLl.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_up))
        initBackgroundView(appProfile)
        initUserAvatar(photoIv, appProfile.imageName)
        userNameTv.text = appProfile.fullName
        userLocationTv.text = getLocation(appProfile)

        initRecycler(appProfile)
        createViewPagerAdapter()
        initAdapters()
        initViewPager()

        logOutProfileBtn.setOnClickListener {
            // The user is logged out first, then sent to the home page.
            menuController.navigationController.run {
                goLogOut()
                goHomePage()
            }
        }

        editProfileBtn.setOnClickListener {
            menuController.navigationController.run {
                goEditProfile()
            }
        }
    }

    private fun initBackgroundView(appProfile: AppProfile) {
        menuController.imageDownloader.downloadArtyGeekImage(
                backgroundIv,
                appProfile.backgroundImage,
                R.drawable.background_profile_toolbar)
    }
}

/*
 * Shows the account's own profile in the substance style, with a logout item in its menu. A
 * SubstanceToolbarLayout holds the title, and a SubstanceTitleLayout shows the name, location and
 * avatar once the profile arrives. These overrides give the base fragment its layout and menu ids,
 * its toolbar setup and the target for its title. onMyProfileReceived fills the header first and
 * then builds the list and the pager from the same profile.
 */
package com.ralvevex.app13401.fragment.profile.myprofile.substance

import android.view.MenuItem
import com.ralvevex.app13401.R
import com.ralvevex.app13401.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app13401.model.account.AppProfile
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.initSubstanceToolbar
import com.ralvevex.app13401.view.substance.SubstanceTitleLayout
import com.ralvevex.app13401.view.substance.SubstanceToolbarLayout
import timber.log.Timber

class SubstanceMyProfileFragment : BaseMyProfileFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val substanceTitleLayout: SubstanceTitleLayout by view(R.id.substance_title_layout)

    override fun getLayoutId(): Int = R.layout.fragment_my_profile_substance

    override fun getMenuId(): Int = R.menu.menu_fragment_profile_substance

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun onMyProfileReceived(appProfile: AppProfile) {
        Timber.d("onMyProfileReceived")
        displayViewFlipperContentChild()

        with(substanceTitleLayout) {
            setTitle(appProfile.fullName)
            setLocation(getLocation(appProfile))
            initUserAvatar(imageView, appProfile.imageName)
            setCollapsible(true)
        }
        // The list and pager are built only now, from the received profile, and the pager adapter
        // is created before the adapters and the pager are set up.
        initRecycler(appProfile)
        createViewPagerAdapter()
        initAdapters()
        initViewPager()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_logout -> {
                with(menuController.navigationController) {
                    // Logs out first and then goes to the home page; returning true marks the item
                    // as handled.
                    goLogOut()
                    goHomePage()
                }
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    companion object {
        /**
         * focusTab is stored in the arguments through the base class helper, so it survives when
         * the fragment is recreated.
         */
        fun newInstance(focusTab: Int): SubstanceMyProfileFragment {
            return SubstanceMyProfileFragment().apply {
                arguments = getArgumentsBundle(focusTab)
            }
        }
    }
}

/*
 * Hosts the login or sign-in screen as a child UserLoginFragment. Once login completes, it leaves
 * the back stack and goes on to the screen chosen by its factory: login, sign-in, edit profile or
 * settings. The requested screen is passed as an argument and read on each onStart, which rebuilds
 * the child and only then shows the root view that onCreateView hid. Every exit goes through
 * popFragment, which pops the entry named by TAG only between onResume and onSaveInstanceState.
 * The host activity supplies MenuController, which provides the account manager, the app config
 * and navigation.
 */
package com.ralvevex.app13401.fragment.account

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13401.util.extension.android.castActivity
import com.ralvevex.app13401.util.listener.OnBackPressListener

import timber.log.Timber

class MyAccountFragment : Fragment(), OnDrawerOptionEnabled, OnLoginCompletedListener, OnBackPressListener {

    private var mMenuController: MenuController? = null

    private var mActivity: AppCompatActivity? = null

    private var mRoot: View? = null

    /**
     * Holds one of the SHOW_ constants, read from the arguments in onStart, with SHOW_MY_SETTINGS
     * used when the key is missing.
     */
    private var mScreenToShow = 0

    /**
     * True from onResume until onSaveInstanceState, because popping the back stack after state has
     * been saved would throw in the fragment manager.
     */
    private var mIsAbleToPopFragment = false

    companion object {
        val TAG = MyAccountFragment::class.java.simpleName!!

        const val SHOW_LOGIN = 0
        const val SHOW_SIGN_IN = 1
        const val SHOW_EDIT_PROFILE = 2
        const val SHOW_MY_SETTINGS = 3

        private const val SCREEN_TO_SHOW_EXTRA = "SCREEN_TO_SHOW_EXTRA"

        fun newLoginInstance() = newInstance(SHOW_LOGIN)

        fun newSignInInstance() = newInstance(SHOW_SIGN_IN)

        fun newEditProfileInstance() = newInstance(SHOW_EDIT_PROFILE)

        fun newMySettingsInstance() = newInstance(SHOW_MY_SETTINGS)

        private fun newInstance(screenToShow: Int): MyAccountFragment {
            val fragment = MyAccountFragment()

            val extras = Bundle()
            extras.putInt(SCREEN_TO_SHOW_EXTRA, screenToShow)
            fragment.arguments = extras

            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        mActivity = activity as AppCompatActivity?
        mMenuController = context.castActivity(MenuController::class.java)
    }

    /**
     * Reads through mMenuController!!, so onAttach must have run first. For example, a private app
     * showing SHOW_SIGN_IN yields true.
     */
    private val isPrivateAppAndLoginScreen
        get() = mMenuController!!.appConfigStorage.isPrivateApp &&
                (mScreenToShow == SHOW_LOGIN || mScreenToShow == SHOW_SIGN_IN)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        mRoot = inflater.inflate(R.layout.fragment_my_account, container, false)

        manageRootVisibility(false)

        return mRoot
    }

    private fun manageRootVisibility(visible: Boolean) {
        mRoot?.visibility = when (visible) {
            true -> View.VISIBLE
            false -> View.GONE
        }
    }

    override fun onStart() {
        super.onStart()
        Timber.d("onStart")
        mScreenToShow = arguments!!.getInt(SCREEN_TO_SHOW_EXTRA, SHOW_MY_SETTINGS)
        showUserLogin()

        manageRootVisibility(true)
    }

    override fun onResume() {
        super.onResume()
        mIsAbleToPopFragment = true

        // If an account already exists, this screen has no purpose and is popped. Without an
        // account, a private app's login screens stay in place.
        if (mMenuController!!.accountManager.isAccountExist()) {
            popFragment()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mIsAbleToPopFragment = false
    }

    override fun isDrawerEnabled() = false

    private fun showMySettings() {
        Timber.d("showMySettings")
        popFragment()
        mMenuController!!.navigationController.goMySettings()
    }

    private fun showEditProfile() {
        Timber.d("showEditProfile")
        popFragment()
        mMenuController!!.navigationController.goEditProfile()
    }

    private fun showUserLogin() {
        Timber.d("showUserLogin")
        val fragment = UserLoginFragment.newInstance(mScreenToShow, this)
        // commitNow runs the replace before onStart returns, so the child is in place when the
        // root becomes visible. Allowing state loss lets the commit go through even if state was
        // already saved.
        childFragmentManager
                .beginTransaction()
                .replace(R.id.account_fragment_container, fragment, UserLoginFragment.TAG)
                .commitNowAllowingStateLoss()
    }

    override fun onLoginCompleted() {
        Timber.d("onLoginCompleted")
        // For example, with SHOW_EDIT_PROFILE this pops itself and then opens the edit profile
        // screen through the navigation controller.
        when (mScreenToShow) {
            SHOW_LOGIN, SHOW_SIGN_IN -> popFragment()
            SHOW_EDIT_PROFILE -> showEditProfile()
            SHOW_MY_SETTINGS -> showMySettings()
            else -> popFragment()
        }

        // Runs after every completed login, whatever screen was requested.
        mMenuController!!.onRegisterDeviceToken()
    }

    private fun popFragment() {
        Timber.d("popFragment")
        if (mIsAbleToPopFragment) {
            mActivity?.supportFragmentManager?.popBackStack(TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    override fun onBackPressed(): Boolean {
        // Returns false without navigating, so back press cannot leave a private app's login
        // screens. In any other case it goes to the home page and returns true.
        if (isPrivateAppAndLoginScreen) {
            return false
        }

        mMenuController?.navigationController?.goHomePage()

        return true
    }

}

/*
 * Hosts four child screens (sign-in, sign-up, forgot-password and web social login) in one
 * container and switches between them. onAttach takes the host activity's MenuController.
 * onCreate, which runs after it, asks that controller's templates for the children and keeps them
 * in fields. onViewCreated picks the first screen from the arguments. Each go method then runs one
 * child transaction that shows or adds its target and hides every other child already added. So
 * each child is added on its first visit and the same instances are reused afterwards.
 */
package com.ralvevex.app13401.fragment.account

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.account.forgotpassword.BaseForgotPasswordFragment
import com.ralvevex.app13401.fragment.account.login.BaseSignInFragment
import com.ralvevex.app13401.fragment.account.signup.BaseSignUpFragment
import com.ralvevex.app13401.fragment.account.websociallogin.WebSocialLoginFragment
import com.ralvevex.app13401.util.extension.android.castActivity
import com.ralvevex.app13401.util.extension.android.hideKeyboard
import timber.log.Timber

class UserLoginFragment : Fragment(), LoginNavigationController {

    /**
     * These stay null when mMenuController or the template it returns is null, or, for all but
     * forgot-password, when no listener is found; the go methods dereference all four with !!.
     */
    private var mBaseSignInFragment: BaseSignInFragment? = null
    private var mBaseSignUpFragment: BaseSignUpFragment? = null
    private var mBaseForgotPasswordFragment: BaseForgotPasswordFragment? = null
    private var mWebSocialLoginFragment: WebSocialLoginFragment? = null

    private var mOnLoginCompletedListener: OnLoginCompletedListener? = null

    private var mMenuController: MenuController? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stored for onCreate, which builds the children from its loginTemplate and mainTemplate.
        mMenuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        // newInstance hands the listener in; a fragment recreated by the system takes it from its
        // host, the MyAccountFragment that created it, so its sign-in, sign-up and web social
        // children are built again.
        mOnLoginCompletedListener = mOnLoginCompletedListener ?: parentFragment as? OnLoginCompletedListener
        // Sign-in, sign-up and web social login are the children that need the listener;
        // forgot-password below is requested whether or not one was found.
        if (mOnLoginCompletedListener != null) {
            mBaseSignInFragment = mMenuController?.loginTemplate?.getSignInFragment(mOnLoginCompletedListener!!)
            mBaseSignUpFragment = mMenuController?.mainTemplate?.getSignUpFragment(mOnLoginCompletedListener!!)
            mWebSocialLoginFragment = mMenuController?.mainTemplate?.getWebSocialLoginFragment(mOnLoginCompletedListener!!)
        }
        mBaseForgotPasswordFragment = mMenuController?.mainTemplate?.getForgotPasswordFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_user_login, container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
        // getInt falls back to 0 when the key is absent, so screenToShow is null only when the
        // fragment has no arguments at all; both that case and 0 end in goLogin.
        val screenToShow = arguments?.getInt(SCREEN_TO_SHOW_EXTRA, 0)
        if (screenToShow != null) {
            // only screen 1 opens the sign-up form, every other value shows sign-in
            when(screenToShow) {
                // For example, newInstance(1, listener) stores 1 in the arguments, so this branch
                // runs goSignIn and the activity title becomes SIGN_UP.
                1 -> goSignIn()
                2 -> goLogin()
                3 -> goLogin()
                0 -> goLogin()
                else -> goLogin()
            }
        } else {
            goLogin()
        }
    }

    override fun goLogin() {
        Timber.d("goLogin")
        activity?.let { mActivity -> mActivity.hideKeyboard() }
        activity!!.setTitle(R.string.SIGN_IN)
        // A child is added only on its first visit and is toggled with show and hide after that,
        // so its view, and whatever was typed into it, is kept while another screen is shown.
        childFragmentManager.beginTransaction().apply {
            if (mBaseSignInFragment!!.isAdded) {
                show(mBaseSignInFragment!!)
            } else {
                add(R.id.login_fragment, mBaseSignInFragment!!, BaseSignInFragment.TAG)
            }
            if (mBaseSignUpFragment!!.isAdded) {
                hide(mBaseSignUpFragment!!)
            }
            if (mBaseForgotPasswordFragment!!.isAdded) {
                hide(mBaseForgotPasswordFragment!!)
            }
            if (mWebSocialLoginFragment!!.isAdded) {
                hide(mWebSocialLoginFragment!!)
            }
        }.commit()
    }

    override fun goSignIn() {
        Timber.d("goSignIn")
        activity?.let { mActivity -> mActivity.hideKeyboard() }
        // goSignIn shows the sign-up child and sets the sign-up title; goLogin is the one that
        // shows the sign-in child.
        activity!!.setTitle(R.string.SIGN_UP)
        childFragmentManager.beginTransaction().apply {
            if (mBaseSignInFragment!!.isAdded) {
                hide(mBaseSignInFragment!!)
            }
            if (mBaseSignUpFragment!!.isAdded) {
                show(mBaseSignUpFragment!!)
            } else {
                add(R.id.login_fragment, mBaseSignUpFragment!!, BaseSignUpFragment.TAG)
            }
            if (mBaseForgotPasswordFragment!!.isAdded) {
                hide(mBaseForgotPasswordFragment!!)
            }
            if (mWebSocialLoginFragment!!.isAdded) {
                hide(mWebSocialLoginFragment!!)
            }
        }.commit()
    }

    /**
     * Unlike goLogin and goSignIn, this does not set a title, so the activity keeps the title set
     * by the screen shown before.
     */
    override fun goForgetPassword() {
        Timber.d("goForgetPassword")
        activity?.let { mActivity -> mActivity.hideKeyboard() }
        childFragmentManager.beginTransaction().apply {
            if (mBaseSignInFragment!!.isAdded) {
                hide(mBaseSignInFragment!!)
            }
            if (mBaseSignUpFragment!!.isAdded) {
                hide(mBaseSignUpFragment!!)
            }
            if (mBaseForgotPasswordFragment!!.isAdded) {
                show(mBaseForgotPasswordFragment!!)
            } else {
                add(R.id.login_fragment, mBaseForgotPasswordFragment!!, BaseForgotPasswordFragment.TAG)
            }
            if (mWebSocialLoginFragment!!.isAdded) {
                hide(mWebSocialLoginFragment!!)
            }
        }.commit()
    }

    override fun goSocialLogin(loginProvider: String) {
        Timber.d("goSocialLogin")
        activity?.let { mActivity -> mActivity.hideKeyboard() }
        childFragmentManager.beginTransaction().apply {
            if (mBaseSignInFragment!!.isAdded) {
                hide(mBaseSignInFragment!!)
            }
            if (mBaseSignUpFragment!!.isAdded) {
                hide(mBaseSignUpFragment!!)
            }
            if (mBaseForgotPasswordFragment!!.isAdded) {
                hide(mBaseForgotPasswordFragment!!)
            }
            if (mWebSocialLoginFragment!!.isAdded) {
                show(mWebSocialLoginFragment!!)
            } else {
                add(R.id.login_fragment, mWebSocialLoginFragment!!,
                        WebSocialLoginFragment.TAG)
            }
        }.commit()
        // commit only schedules the transaction, so this call reaches the child before the
        // transaction runs; on a first visit the child is not yet added at this point.
        mWebSocialLoginFragment!!.loadSocialLogin(loginProvider)
    }

    companion object {

        /**
         * Evaluates to the simple class name, "UserLoginFragment".
         */
        val TAG = UserLoginFragment::class.java.simpleName

        private const val SCREEN_TO_SHOW_EXTRA = "SCREEN_TO_SHOW_EXTRA"

        /**
         * The listener is held in a field rather than the Bundle; a fragment that the system
         * recreates takes its host in its place.
         */
        fun newInstance(screenToShow: Int, onLoginCompletedListener: OnLoginCompletedListener): UserLoginFragment {
            // screenToShow goes into the arguments Bundle, which the system restores when it
            // recreates the fragment, so the same first screen is picked again in onViewCreated.
            val fragment = UserLoginFragment()
            fragment.mOnLoginCompletedListener = onLoginCompletedListener
            val args = Bundle().apply {
                putInt(SCREEN_TO_SHOW_EXTRA, screenToShow)
            }
            fragment.arguments = args
            return fragment
        }

    }
}

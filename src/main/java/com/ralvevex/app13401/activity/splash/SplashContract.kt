/*
 * Declares the contract between the splash screen and its presenter. View lists what the presenter
 * may ask the screen to do, such as showing feedback, closing or navigating, and also requires the
 * pull-to-refresh callback. Presenter lists the calls the activity makes into it.
 */
package com.ralvevex.app13401.activity.splash

import android.app.Activity

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13401.activity.base.BaseContract
import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.model.settings.menu.MenuConfig

interface SplashContract {

    /**
     * Extending OnRefreshListener lets the activity pass itself straight to
     * SwipeRefreshLayout.setOnRefreshListener.
     */
    interface View : BaseContract, SwipeRefreshLayout.OnRefreshListener {
        
        fun showProgress(progressColor: Int)
        fun showToastMessage(message: String)
        fun showErrorMessage(serverErrorId: Int?, serverErrorMsg: String?)
        
        fun cancelRefreshing()
        fun closeView()
        fun startMenuActivity()
        fun startPrivateLoginActivity()
        fun startUserLocationService()
        
        fun updateColors(menuConfig: MenuConfig)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun storeAppId(appId: Int)
    
        abstract fun attemptRequestAppConfig(activity: Activity, appId: Int)
        /**
         * Receives only the request code and results, because the presenter keeps its own list of
         * requested permissions.
         */
        abstract fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray)
    }
}

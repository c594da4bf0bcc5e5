/*
 * Declares the MVP contract for the about-us screen: the presenter loads app details by id and
 * records that the app was shared, while the view receives success or error results and also
 * listens to app bar offsets, drawer options and map readiness.
 */
package com.ralvevex.app13401.fragment.about.aboutus

import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13401.model.about.appdetailsmodel.AppDetailsModel
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.material.appbar.AppBarLayout

interface BaseAboutUsContract {

    abstract class Presenter : BasePresenter() {
        abstract fun requestAppDetails(appId: Int)
        abstract fun setAppSharedTrue()
    }

    interface View : OnDrawerOptionEnabled, AppBarLayout.OnOffsetChangedListener, OnMapReadyCallback {

        fun onRequestAppDetailsSuccess(appDetails: AppDetailsModel?)
        fun onRequestAppDetailsError(errorId: Int?, errorMsg: String?)
    }
}

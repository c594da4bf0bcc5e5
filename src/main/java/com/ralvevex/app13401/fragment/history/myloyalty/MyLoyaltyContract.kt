/*
 * Pairs a presenter that is asked for the loyalty list with a view that receives that list as
 * loyalty models.
 */
package com.ralvevex.app13401.fragment.history.myloyalty

import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.model.account.MyLoyaltyModel

interface MyLoyaltyContract {

    abstract class Presenter : BasePresenter() {

        abstract fun requestMyLoyaltyList()
    }

    interface View {

        fun onLoyaltyReceived(loyalties: List<MyLoyaltyModel>)
    }
}

/*
 * Defines the two sides of the edit-profile screen. The view calls the presenter to fetch and save
 * the account, upload images, change the password and record edited owner data. The presenter
 * answers through the view callbacks or showErrorToast. The view converts between spinner
 * positions and date parts through the presenter's lookup methods.
 */
package com.ralvevex.app13401.fragment.account.editprofile

import android.net.Uri
import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.db.model.feed.REditOwnerModel
import com.ralvevex.app13401.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13401.model.account.acountmodel.Account
import org.joda.time.DateTime

/**
 * The edit-profile screen and its presenter: the account is fetched, its images uploaded and the
 * account saved back; the birth date lists are the presenter's, the view only shows them.
 */
interface BaseEditProfileContract {

    interface View : OnDrawerOptionEnabled {
        /**
         * Held by the view to forward user actions.
         */
        var presenter: Presenter

        fun onAccountReceived(serverAccount: Account)

        fun onAccountSaved(account: Account)

        /**
         * Receives the server file name of the uploaded image, not the local URI.
         */
        fun onProfileImageChanged(imageName: String)

        fun onCoverImageChanged(imageName: String)

        /**
         * Called after the account arrives, once the birth lists are ready.
         */
        fun onListsFilledSuccess()

        /**
         * For a view that picks the birth date from spinners; others read the lists on demand.
         */
        fun initBirthAdapters(days: List<CharSequence>, months: List<CharSequence>, years: List<CharSequence>) {}

        /**
         * For a view that changes the password on this screen.
         */
        fun onPasswordChanged() {}

        /**
         * Either argument may be null; the implementation chooses what to show.
         */
        fun showErrorToast(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestGetAccount()

        abstract fun requestSaveAccount(account: Account)

        abstract fun requestChangeImage(isProfileImage: Boolean, imageUri: Uri)

        abstract fun requestChangePassword(currentPassword: String, newPassword: String)

        /**
         * Stores the changed owner data for use outside this screen.
         */
        abstract fun addEditedOwnerModel(model: REditOwnerModel)

        abstract fun isListsFilled(): Boolean

        abstract fun getDayList(): List<CharSequence>
        abstract fun getMonthList(): List<CharSequence>
        abstract fun getYearList(): List<CharSequence>

        /**
         * Positions index the lists from getDayList, getMonthList and getYearList, in the same
         * order.
         */
        abstract fun getDayByPosition(position: Int): Int
        abstract fun getMonthByPosition(position: Int): Int
        abstract fun getYearByPosition(position: Int): Int

        /**
         * Map a date to the list position to preselect.
         */
        abstract fun getPositionByDay(date: DateTime): Int
        abstract fun getPositionByMonth(date: DateTime): Int
        abstract fun getPositionByYear(date: DateTime): Int
    }
}

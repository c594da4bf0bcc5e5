/*
 * Presenter of the edit-profile screen. It builds fixed day, month and year lists at construction
 * and hands them to the view at once. Each request then goes to the account or file repository on
 * the presenter's coroutine context, and results or errors come back to the view. A saved account
 * is also stored in the account manager.
 */
package com.ralvevex.app13401.fragment.account.editprofile

import android.net.Uri
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.db.model.feed.REditOwnerModel
import com.ralvevex.app13401.db.repository.feed.EditOwnerRepository
import com.ralvevex.app13401.model.account.acountmodel.Account
import org.joda.time.DateTime

class BaseEditProfilePresenter(private val view: BaseEditProfileContract.View,
                               private val menuController: MenuController) : BaseEditProfileContract.Presenter() {

    companion object {
        /**
         * The number of years listed before the current one; the list holds YEARS_BACK + 1
         * entries.
         */
        private const val YEARS_BACK = 100
    }

    private val myAccountRepository = menuController.myAccountRepository

    private val days: List<Int> = (1..31).toList()
    private val months: List<Int> = (1..12).toList()
    // Newest year first
    private val years: List<Int> = DateTime.now().year.let { now -> (now downTo now - YEARS_BACK).toList() }
    private var listsFilled = false

    init {
        // Runs in the constructor after the lists above are initialized; placed above them, the
        // getters would see null lists.
        view.initBirthAdapters(getDayList(), getMonthList(), getYearList())
        listsFilled = true
    }

    override fun requestGetAccount() {
        myAccountRepository.getAccount(coroutineContext,
                { account ->
                    view.onAccountReceived(account)
                    // listsFilled is already true after construction, so this call follows every
                    // received account.
                    if (listsFilled) view.onListsFilledSuccess()
                },
                { errorId, errorMsg -> view.showErrorToast(errorId, errorMsg) })
    }

    /**
     * The saved account replaces the stored one, so the drawer and the data prompts see the edit.
     */
    override fun requestSaveAccount(account: Account) {
        myAccountRepository.saveAccount(account, coroutineContext,
                { savedAccount ->
                    menuController.accountManager.storeAccount(savedAccount)
                    view.onAccountSaved(savedAccount)
                },
                { errorId, errorMsg -> view.showErrorToast(errorId, errorMsg) })
    }

    override fun requestChangeImage(isProfileImage: Boolean, imageUri: Uri) {
        menuController.fileRepository.uploadImage(imageUri, coroutineContext,
                { uploadedFiles ->
                    val imageName = uploadedFiles.first().fileName
                    if (isProfileImage) view.onProfileImageChanged(imageName) else view.onCoverImageChanged(imageName)
                },
                { errorId, errorMsg -> view.showErrorToast(errorId, errorMsg) })
    }

    override fun requestChangePassword(currentPassword: String, newPassword: String) {
        myAccountRepository.changePassword(currentPassword, newPassword, coroutineContext,
                { view.onPasswordChanged() },
                { errorId, errorMsg -> view.showErrorToast(errorId, errorMsg) })
    }

    /**
     * Kept for the feed, which applies the new name and photos to the user's posts when it next shows.
     */
    override fun addEditedOwnerModel(model: REditOwnerModel) {
        // use closes the repository even if add throws.
        EditOwnerRepository().use { it.add(model) }
    }

    override fun isListsFilled() = listsFilled

    override fun getDayList(): List<CharSequence> = days.mapTo(ArrayList()) { it.toString() }

    override fun getMonthList(): List<CharSequence> =
            months.mapTo(ArrayList()) { DateTime.now().withDayOfMonth(1).withMonthOfYear(it).monthOfYear().asText }

    override fun getYearList(): List<CharSequence> = years.mapTo(ArrayList()) { it.toString() }

    /**
     * Positions outside the list throw IndexOutOfBoundsException.
     */
    override fun getDayByPosition(position: Int) = days[position]
    override fun getMonthByPosition(position: Int) = months[position]
    override fun getYearByPosition(position: Int) = years[position]

    /**
     * indexOf gives -1 when the value is absent.
     */
    override fun getPositionByDay(date: DateTime) = days.indexOf(date.dayOfMonth)
    override fun getPositionByMonth(date: DateTime) = months.indexOf(date.monthOfYear)
    /**
     * A birth year more than 100 years back, or one in the future, is not in the list and gives
     * -1.
     */
    override fun getPositionByYear(date: DateTime) = years.indexOf(date.year)
}

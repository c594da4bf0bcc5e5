/*
 * Drives a profile-editing screen with a collapsing toolbar, a removable cover photo, birthday
 * spinners and an optional password change, building on BaseEditProfileFragment, which supplies
 * the account, presenter and shared input fields. Saving runs in a chain: saveChanges checks the
 * password fields only when the change-password box is ticked, the base class saves the account,
 * onAccountSaved then asks the presenter to change the password, and onPasswordChanged resets the
 * inputs and finishes. Each birthday spinner keeps position 0 for "nothing selected", so positions
 * are shifted by one when going to or from the presenter.
 */
package com.ralvevex.app13401.fragment.account.editprofile

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.res.ResourcesCompat

import com.ralvevex.app13401.R
import com.ralvevex.app13401.adapter.NothingSelectedSpinnerAdapter
import com.ralvevex.app13401.model.account.acountmodel.Account
import com.ralvevex.app13401.model.account.acountmodel.Gender
import com.ralvevex.app13401.model.account.acountmodel.birthdayDate
import com.ralvevex.app13401.model.account.acountmodel.setBirthday
import com.ralvevex.app13401.util.initCollapsingToolbar
import com.ralvevex.app13401.util.extension.android.hideKeyboard
import com.ralvevex.app13401.util.extension.android.colorizeDrawable
import com.ralvevex.app13401.util.extension.android.gone
import com.ralvevex.app13401.util.extension.android.visible
import com.ralvevex.app13401.util.extension.android.visibleIf
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.extension.android.showSuccessToast
import com.ralvevex.app13401.util.stylefactory.roundCheckbox
import com.ralvevex.app13401.util.validation.AddressContainerValidator
import com.ralvevex.app13401.util.validation.BaseValidator
import com.ralvevex.app13401.util.validation.CellPhoneValidator
import com.ralvevex.app13401.util.validation.ConfirmPasswordValidator
import com.ralvevex.app13401.util.validation.EmptyEditTextValidator
import com.ralvevex.app13401.util.validation.NothingSelectedSpinnerValidator
import com.ralvevex.app13401.util.validation.PasswordValidator
import com.ralvevex.app13401.util.validation.ValidationHelper
import com.ralvevex.app13401.view.cpb.CircularProgressButton
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.textfield.TextInputLayout

import org.joda.time.DateTime

import timber.log.Timber

/**
 * Adds layout-specific views and behaviour to BaseEditProfileFragment; the inherited members used
 * here, such as account, presenter, menuController and userInfoValidator, are declared in that
 * base class.
 */
class BlueberryEditProfileFragment : BaseEditProfileFragment() {

    companion object {
        fun newInstance(): BlueberryEditProfileFragment = BlueberryEditProfileFragment()

        /**
         * App bar offset in pixels past which the profile photo shrinks away. The offset is 0 when
         * fully expanded and grows more negative as the bar collapses.
         */
        private const val PROFILE_ANIMATION_OFFSET: Int = -100
    }

    private val appBar: AppBarLayout by view(R.id.appbar)
    private val toolbarLayout: CollapsingToolbarLayout by view(R.id.collapse_toolbar)
    private val photoFl: FrameLayout by view(R.id.photo_holder)
    private val photoBtn: ImageView by view(R.id.photo_button)
    private val coverPhotoIv: ImageView by view(R.id.cover_photo)
    private val coverCancelIv: ImageView by view(R.id.cover_cancel)
    private val captureCoverIv: ImageView by view(R.id.capture_cover)


    private val firstNameTi: TextInputLayout by view(R.id.first_name_layout)
    private val lastNameTi: TextInputLayout by view(R.id.last_name_layout)
    private val emailTi: TextInputLayout by view(R.id.email_layout)
    private val phoneTi: TextInputLayout by view(R.id.phone_layout)
    private val monthSpn: AppCompatSpinner by view(R.id.month_spinner)
    private val daySpn: AppCompatSpinner by view(R.id.day_spinner)
    private val yearSpn: AppCompatSpinner by view(R.id.year_spinner)
    private val changePasswordChk: AppCompatCheckBox by view(R.id.change_password_check)
    private val currentPasswordTi: TextInputLayout by view(R.id.current_password_layout)
    private val newPasswordTi: TextInputLayout by view(R.id.new_password_layout)
    private val confirmNewPasswordTi: TextInputLayout by view(R.id.confirm_new_password_layout)

    private val changePasswordContainer: View by view(R.id.change_password_container)
    private val currentPasswordEt: EditText by view(R.id.current_password)
    private val newPasswordEt: EditText by view(R.id.new_password)
    private val confirmNewPasswordEt: EditText by view(R.id.confirm_new_password)

    /**
     * Set in onViewCreated by casting the inherited save button, so that button must be a
     * CircularProgressButton in this layout.
     */
    private lateinit var saveAccountCircularButton: CircularProgressButton

    /**
     * Checked only when the change-password box is ticked. It is kept apart from userInfoValidator
     * so profile data can be checked without the password fields.
     */
    private lateinit var changePasswordValidationHelper: BaseValidator

    /**
     * Tracks the state of the last scale animation, so the app bar listener starts an animation
     * only when the threshold is crossed and not on every offset callback.
     */
    private var isPhotoHidden = false

    override fun getLayoutRes(): Int = R.layout.fragment_edit_profile_blueberry

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        // The birthday spinners only fail when left on the nothing-selected entry, so the date
        // itself is not checked against the month length here; updateAccountObject clamps the day
        // later.
        userInfoValidator = (
                ValidationHelper()
                        .add(EmptyEditTextValidator(firstNameTi, firstNameEt, R.string.WRONG_FIRST_NAME_VALIDATION))
                        .add(EmptyEditTextValidator(lastNameTi, lastNameEt, R.string.WRONG_LAST_NAME_VALIDATION))
                        .add(NothingSelectedSpinnerValidator(monthSpn, R.string.WRONG_MONTH_VALIDATION))
                        .add(NothingSelectedSpinnerValidator(daySpn, R.string.WRONG_DAY_VALIDATION))
                        .add(NothingSelectedSpinnerValidator(yearSpn, R.string.WRONG_YEAR_VALIDATION))
                        .add(CellPhoneValidator(phoneTi, phoneNumberEt))
                        .add(AddressContainerValidator(addressContainer)))
        // The three PasswordValidators check each field alone. ConfirmPasswordValidator then
        // compares the new password with its confirmation and reports the error on the
        // new-password layout.
        changePasswordValidationHelper =
                ValidationHelper()
                        .add(PasswordValidator(currentPasswordEt, currentPasswordTi))
                        .add(PasswordValidator(newPasswordEt, newPasswordTi))
                        .add(PasswordValidator(confirmNewPasswordEt, confirmNewPasswordTi))
                        .add(ConfirmPasswordValidator(newPasswordTi, newPasswordEt, confirmNewPasswordEt))
        coverCancelIv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Removing the cover clears both the saved name and any photo not yet uploaded, so
                // a later save does not restore either one.
                account.coverImageName = null
                pendingCoverPhoto = null
                showCoverPlaceholder()
            }
        })
        captureCoverIv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Passes false to the shared photo capture routine; setCoverPhoto receives the
                // resulting bitmap.
                attemptMakingPhoto(false)
            }
        })
        changePasswordChk.setButtonDrawable(roundCheckbox(changePasswordChk.context, menuController.brandColor))
        changePasswordChk.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
                // Unticking the box only hides the password inputs. Their text stays until
                // onPasswordChanged clears it.
                toggleChangePasswordInputs(isChecked)
            }
        })
        colorizeDrawable(photoBtn.background, menuController.brandColor)
        saveAccountCircularButton = saveAccountBtn as CircularProgressButton
        saveAccountCircularButton.setIndeterminateProgressMode(true)
        saveAccountCircularButton.setFilledStyle(menuController.brandColor)
        colorizeDrawable(maleBtn.background, menuController.brandColor)
        colorizeDrawable(femaleBtn.background, menuController.brandColor)
        initPasswordsFields()
    }

    override fun onStart() {
        super.onStart()
        // Resets the flag on each start because the photo holder is treated as shown again. The
        // next offset callback hides it again if the bar is still collapsed.
        isPhotoHidden = false
    }

    private fun toggleChangePasswordInputs(isVisible: Boolean) {
        Timber.d("toggleChangePasswordInputs " + isVisible)
        activity?.let { activity ->
            hideKeyboard(activity)
        }
        changePasswordContainer.visibleIf(isVisible)
    }

    private fun initPasswordsFields() {
        val font = context?.let { ResourcesCompat.getFont(it, R.font.montserrat_regular) }
        currentPasswordEt.typeface = font
        newPasswordEt.typeface = font
        confirmNewPasswordEt.typeface = font
        currentPasswordTi.typeface = font
        newPasswordTi.typeface = font
        confirmNewPasswordTi.typeface = font
    }

    private fun requestChangePassword() {
        Timber.d("requestChangePassword")
        val currentPassword = currentPasswordEt.text.toString()
        val newPassword = newPasswordEt.text.toString()
        presenter.requestChangePassword(currentPassword, newPassword)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.setTitle(title)
    }

    override fun initToolbar() {
        initCollapsingToolbar(menuController, toolbarLayout, toolbar)
        initAppBarListener()
    }

    private fun initAppBarListener() {
        appBar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(layout: AppBarLayout?, offset: Int) {
                // Pull-to-refresh is allowed only at offset 0, so a downward drag on a partly
                // collapsed bar expands the bar and does not start a refresh.
                refreshLayout.setEnabled(offset == 0)
                // For example, an offset of -150 is below -100, so the photo scales to zero once.
                // A move back to -80 scales it up again once.
                if (offset < PROFILE_ANIMATION_OFFSET && !isPhotoHidden) {
                    photoFl.animate().scaleX(0.0f).scaleY(0.0f).start()
                    isPhotoHidden = true
                } else if (offset >= PROFILE_ANIMATION_OFFSET && isPhotoHidden) {
                    photoFl.animate().scaleX(1.0f).scaleY(1.0f).start()
                    isPhotoHidden = false
                }
            }
        })
    }

    override fun initBirthAdapters(days: List<CharSequence>, months: List<CharSequence>, years: List<CharSequence>) {
        Timber.d("initBirthAdapters " + days + " " + months + " " + years)
        daySpn.adapter = createSpinnerAdapter(days, R.string.DAY)
        monthSpn.adapter = createSpinnerAdapter(months, R.string.MONTH)
        yearSpn.adapter = createSpinnerAdapter(years, R.string.YEAR)
    }

    /**
     * Returns null when the fragment has no context, which leaves the spinner without an adapter.
     * The nothing-item text is passed to NothingSelectedSpinnerAdapter along with a custom item
     * layout.
     */
    private fun createSpinnerAdapter(data: List<CharSequence>, nothingItemStringId: Int): NothingSelectedSpinnerAdapter? {
        context?.let { ctx ->
            val adapter = ArrayAdapter<CharSequence>(ctx, android.R.layout.simple_list_item_1, data)
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            return NothingSelectedSpinnerAdapter(adapter, R.layout.country_spinner_item, ctx, getString(nothingItemStringId))
        }
        return null
    }

    override fun onAccountReceived(serverAccount: Account) {
        super.onAccountReceived(serverAccount)
        // A null or empty cover name both lead to the placeholder, which shows the capture button
        // and hides the cancel button.
        serverAccount.coverImageName?.takeIf { it.isNotEmpty() }?.let { coverImageName ->
            menuController.imageDownloader.downloadArtyGeekImage(coverPhotoIv, coverImageName, R.drawable.image_placeholder)
            showCoverPhoto()
        } ?: run{
            showCoverPlaceholder()
        }
        // Selection needs both the account and the presenter's lists. Whichever arrives second
        // triggers it: here, or in onListsFilledSuccess.
        if (presenter.isListsFilled() && serverAccount.birthday != null) {
            selectSpinnerItems(serverAccount)
        }
    }

    private fun selectSpinnerItems(account: Account) {
        val birthday = account.birthdayDate()
        if (birthday != null) {
            // Each presenter index is raised by one to skip the nothing-selected entry. For
            // example, a month at list index 0 becomes spinner position 1.
            monthSpn.setSelection(presenter.getPositionByMonth(birthday) + 1)
            daySpn.setSelection(presenter.getPositionByDay(birthday) + 1)
            yearSpn.setSelection(presenter.getPositionByYear(birthday) + 1)
        }
    }

    override fun onListsFilledSuccess() {
        // Does nothing when the account has no birthday, so the spinners stay on their
        // nothing-selected entries.
        if (account.birthday != null) {
            val account = this.account
            selectSpinnerItems(account)
        }
    }

    override fun hideEmailLayout() {
        emailTi.gone()
    }

    private fun showCoverPlaceholder(){
        coverPhotoIv.setImageResource(R.drawable.background_profile_toolbar)
        captureCoverIv.visible()
        coverCancelIv.gone()
    }

    private fun showCoverPhoto(){
        captureCoverIv.gone()
        coverCancelIv.visible()
    }

    override fun updateAccountObject() {
        super.updateAccountObject()
        // The birthday is written only when all three spinners have a real value. If any one is
        // left at position 0, the account keeps its previous birthday.
        if (monthSpn.selectedItemPosition != 0 && daySpn.selectedItemPosition != 0 && yearSpn.selectedItemPosition != 0) {
            // The new birthday is built by editing the current date-time, so the stored value
            // keeps the present time of day.
            val timeNow = DateTime.now()
            val year = presenter.getYearByPosition(yearSpn.selectedItemPosition - 1) // - прочерк - 1
            val month = presenter.getMonthByPosition(monthSpn.selectedItemPosition - 1)
            val day = presenter.getDayByPosition(daySpn.selectedItemPosition - 1)
            val timeWithNewYear = timeNow.withYear(year)
            val timeWithNewMonth = timeWithNewYear.withMonthOfYear(month)
            // The month's length depends on the chosen year, so the day is clamped only after the
            // year and month are set.
            val daysInMonth = timeWithNewMonth.dayOfMonth().getMaximumValue()
            // For example, day 31 with month 2 in year 2021 gives a maximum of 28, so 28 is
            // stored. Day 15 stays 15.
            val updatedDay = if (day > daysInMonth) timeWithNewMonth.dayOfMonth().maximumValue else day
            val updatedTime = timeWithNewMonth.withDayOfMonth(updatedDay)
            val account = this.account
            account.setBirthday(updatedTime)
        }
    }

    /**
     * Records the choice for the base class. The selected button is shown fully opaque and the
     * other at half opacity.
     */
    override fun setGender(gender: Gender) {
        selectedGender = gender
        when (gender) {
            Gender.MALE -> {
                maleBtn.setAlpha(1.0f)
                femaleBtn.setAlpha(0.5f)
            }
            Gender.FEMALE -> {
                maleBtn.setAlpha(0.5f)
                femaleBtn.setAlpha(1.0f)
            }
        }
    }

    private fun shouldChangePassword(): Boolean = changePasswordChk.isChecked

    override fun showProfilePhoto() {
        super.showProfilePhoto()
        photoBtn.gone()
    }

    override fun showPhotoPlaceholder() {
        super.showPhotoPlaceholder()
        photoBtn.visible()
        // The placeholder image is set after the base call, so it replaces whatever the base class
        // put into photoIv.
        photoIv.setImageResource(R.drawable.placeholder_user_image)
    }

    /**
     * Called with a cover image chosen by the user. Showing it also swaps the capture button for
     * the cancel button.
     */
    override fun setCoverPhoto(bitmap: Bitmap) {
        coverPhotoIv.setImageBitmap(bitmap)
        showCoverPhoto()
    }

    override fun startRequestAction() {
        saveAccountCircularButton.setProgressStart()
    }

    override fun successRequestAction() {
        saveAccountCircularButton.setProgressSuccess()
    }

    override fun errorRequestAction() {
        saveAccountCircularButton.setProgressError()
    }

    /**
     * Stops only in one case: the user info is valid, the box is ticked, and the password fields
     * fail. In every other case the call goes on to the base class.
     */
    override fun saveChanges() {
        if (userInfoValidator.isValid()) {
            if (shouldChangePassword()) { // password checkbox checked - prevent user info update if password is not valid
                // isValid is expected to show the field errors itself, so the method simply
                // returns here without further feedback.
                if(!changePasswordValidationHelper.isValid()){
                    return
                }
            } 
        }
        super.saveChanges()
    }

    override fun onPasswordChanged(){
        Timber.d("onPasswordChanged")
        showSuccessToast(R.string.YOUR_PASSWORD_WAS_CHANGED)
        currentPasswordEt.text.clear()
        newPasswordEt.text.clear()
        confirmNewPasswordEt.text.clear()
        // Unticking the box fires the checked-change listener, which hides the keyboard and
        // collapses the password container.
        changePasswordChk.setChecked(false)
        // Passes null because the account was already saved before the password request was made.
        onSaveAccountSuccess(null)
    }

    /**
     * Called after the account save succeeds. If the password change is wanted, the final success
     * step is postponed until onPasswordChanged.
     */
    override fun onAccountSaved(account: Account) {
        Timber.d("onAccountSaved")
        if (shouldChangePassword()) {
            // Checks the password fields again at this point. If they are now invalid, the code
            // falls through and finishes as a save of profile data only.
            if(changePasswordValidationHelper.isValid()){ // account is saved, now request the password change
                requestChangePassword()
                return
            }
        }
        // no need to change password - just user info
        onSaveAccountSuccess(account)
    }
}

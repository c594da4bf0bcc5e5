/*
 * Runs an edit-profile screen where the birthday is chosen from a shared bottom picker panel
 * instead of being typed, alongside gender, name, phone and address inputs. A tap on the month,
 * day or year field opens the panel with that field's list from the presenter. The picked position
 * is stored and shown as text. updateAccountObject later turns those stored positions into a
 * DateTime on the account. The save button stays unclickable while a request runs and becomes
 * clickable again at once on error, or two seconds after success.
 */
package com.ralvevex.app13401.fragment.account.editprofile

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.account.acountmodel.Account
import com.ralvevex.app13401.model.account.acountmodel.Gender
import com.ralvevex.app13401.model.account.acountmodel.birthdayDate
import com.ralvevex.app13401.model.account.acountmodel.setBirthday
import com.ralvevex.app13401.util.initSubstanceToolbar
import com.ralvevex.app13401.util.extension.android.colorizeBackgroundGradientView
import com.ralvevex.app13401.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13401.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13401.util.extension.android.gone
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.stylefactory.substanceButtonBg
import com.ralvevex.app13401.util.validation.AddressContainerValidator
import com.ralvevex.app13401.util.validation.CellPhoneValidator
import com.ralvevex.app13401.util.validation.EmptyEditTextValidator
import com.ralvevex.app13401.util.validation.ValidationHelper
import com.ralvevex.app13401.view.substance.SubstanceToolbarLayout

import org.joda.time.DateTime

import timber.log.Timber

class SubstanceEditProfileFragment : BaseEditProfileFragment() {

    /**
     * Tells onPanelItemClick which date field the open panel is filling, so one panel instance can
     * serve all three fields.
     */
    enum class PanelEntity {
        MONTH, DAY, YEAR
    }

    private val substanceTb: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val emailTv: TextView by view(R.id.email_label)
    private val monthEt: EditText by view(R.id.month)
    private val dayEt: EditText by view(R.id.day)
    private val yearEt: EditText by view(R.id.year)
    private val maleRadio: View by view(R.id.male_radio)
    private val femaleRadio: View by view(R.id.female_radio)
    private val changePasswordTv: View by view(R.id.change_password_label)
    /**
     * Positions in the presenter's lists, set only by panel picks. While one is null,
     * updateAccountObject keeps that part of the existing birthday, or of today's date if there is
     * none.
     */
    private var lastMonthPosition: Int? = null
    private var lastDayPosition: Int? = null
    private var lastYearPosition: Int? = null
    private lateinit var bottomPanel: SubstanceProfileEditBirthPanel
    /**
     * Set in showDialog before the panel is shown. It is never cleared, so it holds the field of
     * the most recent panel.
     */
    private var panelEntity: PanelEntity? = null

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        saveAccountBtn.background = substanceButtonBg(resources, menuController.brandGradient)

        // Month, day and year are only checked for being non-empty here. Whether the date is real
        // is settled in updateAccountObject by clamping the day.
        userInfoValidator = (ValidationHelper()
                .add(EmptyEditTextValidator(null, firstNameEt, R.string.WRONG_FIRST_NAME_VALIDATION))
                .add(EmptyEditTextValidator(null, lastNameEt, R.string.WRONG_LAST_NAME_VALIDATION))
                .add(EmptyEditTextValidator(null, monthEt, R.string.WRONG_MONTH_VALIDATION))
                .add(EmptyEditTextValidator(null, dayEt, R.string.WRONG_DAY_VALIDATION))
                .add(EmptyEditTextValidator(null, yearEt, R.string.WRONG_YEAR_VALIDATION))
                .add(CellPhoneValidator(null, phoneNumberEt))
                .add(AddressContainerValidator(addressContainer)))

        // The panel is created once per view creation. Its item clicks go to onPanelItemClick,
        // which routes them by panelEntity.
        bottomPanel = SubstanceProfileEditBirthPanel.newInstance()
        bottomPanel.setOnPanelItemClickListener(this::onPanelItemClick)

        changePasswordTv.setOnClickListener { onChangePasswordClicked(it) }
        dayEt.setOnClickListener { onDayEditClicked(it) }
        monthEt.setOnClickListener { onMonthEditClicked(it) }
        yearEt.setOnClickListener { onYearEditClicked(it) }
    }

    private fun onChangePasswordClicked(view: View) {
        Timber.d("onChangePasswordClicked $view")
        menuController.navigationController.goChangePassword()
    }

    private fun onDayEditClicked(view: View) {
        Timber.d("bottomPanel<$this> fragmentManager<$fragmentManager> $view")
        showDialog(PanelEntity.DAY, presenter.getDayList())
    }

    private fun onMonthEditClicked(view: View) {
        Timber.d("bottomPanel<$this> fragmentManager<$fragmentManager> $view")
        showDialog(PanelEntity.MONTH, presenter.getMonthList())
    }

    private fun onYearEditClicked(view: View) {
        Timber.d("bottomPanel<$this> fragmentManager<$fragmentManager> $view")
        showDialog(PanelEntity.YEAR, presenter.getYearList())
    }

    /**
     * Nothing is shown when the fragment isn't attached to a fragment manager. The same panel
     * instance is reused for every date field, and only its data list changes. While it is
     * showing, a tap on another field changes nothing.
     */
    private fun showDialog(entity: PanelEntity, dateList: List<CharSequence>) {
        fragmentManager?.let {
            // Runs any show still queued from an earlier tap, so isAdded is current and two quick
            // taps cannot add the panel twice.
            it.executePendingTransactions()
            if (bottomPanel.isAdded) return
            panelEntity = entity
            bottomPanel.show(it, SubstanceProfileEditBirthPanel.TAG)
            // The data is set after show and on the same reused instance, so the list always
            // matches the entity set just above.
            bottomPanel.setData(dateList)
        }
    }

    override fun setToolbarTitle(title: String) {
        substanceTb.setTitle(title)
    }

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceTb, toolbar)
    }

    override fun setGender(gender: Gender) {
        selectedGender = gender
        // Both options are reset first so that only one is highlighted at a time. Any other Gender
        // value leaves both transparent.
        maleRadio.colorizeBackgroundShape(Color.TRANSPARENT)
        maleRadio.colorizeBackgroundStroke(Color.TRANSPARENT)

        femaleRadio.colorizeBackgroundStroke(Color.TRANSPARENT)
        femaleRadio.colorizeBackgroundShape(Color.TRANSPARENT)

        when(gender) {
            Gender.MALE -> {
                // The selected option gets the brand gradient, and the other option gets only an
                // outline stroke.
                maleRadio.colorizeBackgroundGradientView(menuController.brandGradient)
                femaleRadio.colorizeBackgroundStroke(Color.parseColor("#919db5"))
            }
            Gender.FEMALE -> {
                femaleRadio.colorizeBackgroundGradientView(menuController.brandGradient)
                maleRadio.colorizeBackgroundStroke(Color.parseColor("#919db5"))
            }
            else -> { }
        }
    }

    override fun showPhotoPlaceholder() {
        super.showPhotoPlaceholder()
        photoIv.setImageResource(R.color.image_placeholder)
    }

    override fun setCoverPhoto(bitmap: Bitmap) {
    }

    override fun hideEmailLayout() {
        emailEt.gone()
        emailTv.gone()
    }

    override fun onListsFilledSuccess() {
        // With no stored birthday, the three fields keep whatever text they already had.
        account.birthdayDate()?.run {
            monthEt.setText(monthOfYear().asShortText)
            dayEt.setText(dayOfMonth().asText)
            yearEt.setText(year().asText)
        }
    }

    override fun updateAccountObject() {
        super.updateAccountObject()
        // The birthday is written only when all three fields have text. Otherwise the account
        // keeps the value set by super.
        if ((monthEt.text.isNotEmpty() &&
                dayEt.text.isNotEmpty() &&
                yearEt.text.isNotEmpty())) {

            // Year is applied before month, and month before day. That way the clamp below uses
            // the chosen month and year, including leap years. For example, year 2021, month 2 and
            // day 30 give 2021-02-28, because the day is capped at that month's maximum of 28.
            var dt = account.birthdayDate() ?: DateTime.now()
            lastYearPosition?.run {
                dt = dt.withYear(presenter.getYearByPosition(this))
            }
            lastMonthPosition?.run {
                dt = dt.withMonthOfYear(presenter.getMonthByPosition(this))
            }
            lastDayPosition?.run {
                val day = presenter.getDayByPosition(this)
                dt = dt.withDayOfMonth(if (day > dt.dayOfMonth().maximumValue) dt.dayOfMonth().maximumValue else day)
            }
            account.setBirthday(dt)
        }
    }

    private fun onPanelItemClick(position: Int) {
        // A click that arrives before any panel was shown is ignored.
        panelEntity?.let {
            when(it) {
                PanelEntity.DAY -> {
                    lastDayPosition = position
                    dayEt.setText(presenter.getDayByPosition(position).toString())
                }
                PanelEntity.MONTH -> {
                    lastMonthPosition = position
                    // The picked month is formatted as a short month name through a throwaway
                    // DateTime built from now. Only its month text is used, so today's day does
                    // not matter.
                    monthEt.setText(DateTime.now().withMonthOfYear(presenter.getMonthByPosition(position)).monthOfYear().asShortText)
                }
                PanelEntity.YEAR -> {
                    lastYearPosition = position
                    yearEt.setText(presenter.getYearByPosition(position).toString())
                }
            }
        }
    }

    override fun onAccountSaved(account: Account) {
        Timber.d("onAccountSaved")
        onSaveAccountSuccess(account)
    }

    override fun startRequestAction() {
        // This blocks repeat save taps until successRequestAction or errorRequestAction runs.
        saveAccountBtn.isClickable = false
    }

    override fun successRequestAction() {
        with(saveAccountBtn) {
            // The button becomes clickable again 2000 ms after success, posted on the button
            // itself.
            postDelayed({ isClickable = true }, 2000)
        }
    }

    override fun errorRequestAction() {
        // After an error the button is re-enabled at once, so the user can retry.
        saveAccountBtn.isClickable = true
    }

    override fun getLayoutRes() = R.layout.fragment_edit_profile_substance

    companion object {
        fun newInstance() = SubstanceEditProfileFragment()
    }

}

/*
 * Screen logic for editing the signed-in user's account: it loads the account through the
 * presenter, fills the form, lets the user pick and crop a profile or cover image, and saves the
 * result. Control runs from onViewCreated (restore or fetch) to onAccountReceived (fill views). A
 * photo tap goes through the permission check, the picker, the crop, and then a compressed file at
 * a configured path. saveChanges uploads each pending image first, and the upload callbacks start
 * the account save only when no upload remains. Success and error feedback is held in
 * pendingRunnable so it can run again after a pause.
 */
package com.ralvevex.app13401.fragment.account.editprofile

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ViewFlipper

import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13401.Configuration
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.ImageCropActivity
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.base.fragment.BaseFragment
import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.db.model.feed.REditOwnerModel
import com.ralvevex.app13401.model.account.AccountAddress
import com.ralvevex.app13401.model.account.acountmodel.Account
import com.ralvevex.app13401.model.account.acountmodel.Gender
import com.ralvevex.app13401.model.account.acountmodel.userName
import com.ralvevex.app13401.model.eventbus.profile.ProfileEditEvent
import com.ralvevex.app13401.util.getCountryName
import com.ralvevex.app13401.util.getPhotoCameraFileUri
import com.ralvevex.app13401.util.PendingUIExecutor
import com.ralvevex.app13401.util.extension.toUri
import com.ralvevex.app13401.util.extension.android.colorizeDrawable
import com.ralvevex.app13401.util.extension.android.hideKeyboard
import com.ralvevex.app13401.util.extension.android.isNetworkAvailable
import com.ralvevex.app13401.util.extension.android.showSuccessToast
import com.ralvevex.app13401.util.extension.android.trimmedText
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.extension.android.visible
import com.ralvevex.app13401.util.extension.android.gone
import com.ralvevex.app13401.util.extension.android.isVisible
import com.ralvevex.app13401.util.extension.view.destroy
import com.ralvevex.app13401.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13401.util.permission.PermissionHelper
import com.ralvevex.app13401.util.picker.getCompressedImageFromResultEditProfile
import com.ralvevex.app13401.util.picker.getPickImageIntent
import com.ralvevex.app13401.util.toast.showErrorToast
import com.ralvevex.app13401.util.validation.BaseValidator
import com.ralvevex.app13401.view.deliveryaddress.BaseAddressContainer

import java.io.File

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

/**
 * Subclasses supply the layout, the toolbar, the cover and gender display, and the request-state
 * hooks. They must also assign userInfoValidator before saveChanges runs, because reading the
 * lateinit field earlier throws.
 */
abstract class BaseEditProfileFragment : BaseFragment(), BaseEditProfileContract.View {

    companion object {
        val TAG: String = BaseEditProfileFragment::class.java.simpleName
        /**
         * Index of the ViewFlipper child shown once the account has loaded or an error is
         * reported.
         */
        protected const val CONTENT_CHILD = 1
        protected const val ACCOUNT_EXTRA = "ACCOUNT_EXTRA"
        protected const val PENDING_PHOTO_URI_EXTRA = "PENDING_PHOTO_URI_EXTRA"
        protected const val PENDING_COVER_PHOTO_URI_EXTRA = "PENDING_COVER_PHOTO_URI_EXTRA"
        private const val LAST_CHANGED_PROFILE_PHOTO_EXTRA = "LAST_CHANGED_PROFILE_PHOTO_EXTRA"
        /**
         * The picker code and the crop code are both routed in onActivityResult. A non-OK result
         * for either one clears the pending image slot.
         */
        protected const val REQUEST_IMAGE_PICKER = 1
        private const val REQUEST_IMAGE_CROP = 10

        /**
         * Target size passed to the compressor for the profile image only; the cover image is
         * compressed with null instead.
         */
        protected val USER_LOGO_SIZE = Point(400, 400)
    }

    override lateinit var presenter: BaseEditProfileContract.Presenter
    protected lateinit var account: Account

    /**
     * Deferred success or error UI. It is kept in a field so onPause can cancel it and onResume
     * can start it again; each runnable sets this field back to null when it finishes.
     */
    private var pendingRunnable: (() -> Unit)? = null
    private val afterMorphingExecutor = PendingUIExecutor(1100)

    /**
     * A non-null pending Uri means a new image was chosen and not yet uploaded. It drives
     * shouldChangeProfileImage and shouldChangeCoverImage during a save.
     */
    private var pendingProfilePhoto : Uri? = null
    protected var pendingCoverPhoto : Uri? = null
    /**
     * Records which slot the current picker/crop round belongs to, because both use the same
     * request codes.
     */
    private var isLastChangedProfilePhoto : Boolean = false
    /**
     * Per-save upload completion flags, reset at the start of each saveChanges.
     */
    private var isProfilePhotoSaved : Boolean = false
    private var isCoverPhotoSaved : Boolean = false

    /**
     * Snapshot of the server values taken in onAccountReceived. checkFieldsForUpdate compares
     * against it to report only what changed.
     */
    private var photoUrl: String? = null
    private var coverPhotoUrl: String? = null
    private lateinit var userName: String

    protected lateinit var userInfoValidator: BaseValidator

    protected lateinit var menuController: MenuController
    override fun isDrawerEnabled() = false
    override fun getPresenter(): BasePresenter = presenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement MenuController; any other host makes this cast throw
        // ClassCastException.
        menuController = context as MenuController
    }

    abstract fun getLayoutRes(): Int
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutRes(), container, false)!!
    }

    private val contentContainer by view<View>(R.id.content_container)
    protected val toolbar by view<Toolbar>(R.id.toolbar)
    protected val refreshLayout by view<SwipeRefreshLayout>(R.id.swipe_refresh)
    private val viewFlipper by view<ViewFlipper>(R.id.edit_profile_view_flipper)
    protected val addressContainer by view<BaseAddressContainer>(R.id.address_container)
    protected val firstNameEt by view<EditText>(R.id.first_name)
    protected val lastNameEt by view<EditText>(R.id.last_name)
    protected val emailEt by view<EditText>(R.id.email)
    protected val phoneNumberEt by view<EditText>(R.id.phone_number)
    protected val maleBtn by view<View>(R.id.male_button)
    protected val femaleBtn by view<View>(R.id.female_button)
    protected val photoIv by view<ImageView>(R.id.photo)
    private val photoHolderView by view<View>(R.id.photo_holder)
    private val removePhotoBtn by view<ImageView>(R.id.photo_button_remove)
    protected val saveAccountBtn by view<View>(R.id.save_account)
    /**
     * Copied into the account by updateAccountObject. Nothing in this class assigns it after
     * initialisation.
     */
    protected var selectedGender = Gender.MALE

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initToolbar()

        // A new presenter is built on every view creation, so it always refers to the current
        // view.
        presenter = BaseEditProfilePresenter(this, menuController)

        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener { presenter.requestGetAccount() }
        maleBtn.setOnClickListener { setGender(Gender.MALE) }
        femaleBtn.setOnClickListener { setGender(Gender.FEMALE) }
        // The remove listener is attached only if the network is available when the view is
        // created; otherwise tapping the button does nothing.
        if (removePhotoBtn.context.isNetworkAvailable()) {
            removePhotoBtn.setOnClickListener {
                // Clearing imageName makes the next save send the account without a profile image,
                // and dropping the pending Uri stops any picked image from being uploaded.
                account.imageName = null
                pendingProfilePhoto = null
                showPhotoPlaceholder()
            }
        }
        removePhotoBtn.background.colorizeDrawable(menuController.brandColor)
        photoHolderView.setOnClickListener { attemptMakingPhoto(true) }
        saveAccountBtn.setOnClickListener { saveChanges() }

        // After recreation the saved account is reused instead of being fetched again.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState)
        } else {
            presenter.requestGetAccount()
        }
    }

    private fun restoreState(savedInstanceState: Bundle) {
        // The slot flag is read before the early return, so a camera result that arrives after
        // recreation is still routed to the right slot.
        isLastChangedProfilePhoto = savedInstanceState.getBoolean(LAST_CHANGED_PROFILE_PHOTO_EXTRA, false)
        // No saved account means the first fetch never finished, so nothing else is restored,
        // pending images included.
        if (!savedInstanceState.containsKey(ACCOUNT_EXTRA)) return

        // onAccountReceived also resets the name and image snapshots from the restored account and
        // refills every form field.
        var userAccount: Account? = savedInstanceState.getParcelable(ACCOUNT_EXTRA)
        if (userAccount != null) {
            account = userAccount
            onAccountReceived(userAccount)
        }
        // The preview is decoded from the compressed file at the configured path, not from the
        // Uri. It appears only if a crop had already written that file.
        var uri : Uri? = savedInstanceState.getParcelable(PENDING_PHOTO_URI_EXTRA)
        if (uri != null) {
            pendingProfilePhoto = uri
            val filePath = Configuration.PICKED_USER_PIC_PATH
            if (!filePath.isNullOrEmpty() && File(filePath).exists()) {
                photoIv.setImageBitmap(BitmapFactory.decodeFile(filePath))
                showProfilePhoto()
            }
        }

        uri = savedInstanceState.getParcelable(PENDING_COVER_PHOTO_URI_EXTRA)
        if (uri != null) {
            pendingCoverPhoto = uri
            val filePath = Configuration.PICKED_USER_COVER_PATH
            if (!filePath.isNullOrEmpty() && File(filePath).exists()) {
                val bitmap = BitmapFactory.decodeFile(filePath)
                setCoverPhoto(bitmap)
            }
        }
    }

    /**
     * Called by the presenter after a fetch and by restoreState. The snapshots taken here become
     * the baseline for checkFieldsForUpdate.
     */
    override fun onAccountReceived(serverAccount: Account) {
        Timber.d("onAccountReceived, $serverAccount")
        account = serverAccount
        userName = serverAccount.userName()
        photoUrl = serverAccount.imageName
        coverPhotoUrl = serverAccount.coverImageName
        initViews()
    }

    private fun initViews() {
        refreshLayout.isRefreshing = false
        // Switches from the loading child to the content child and stops the refresh spinner.
        viewFlipper.displayedChild = CONTENT_CHILD
        contentContainer.visible()

        val imageName = account.imageName
        if (!imageName.isNullOrEmpty()) {
            menuController.imageDownloader.downloadArtyGeekImage(photoIv, imageName, R.drawable.image_placeholder)
            showProfilePhoto()
        } else {
            showPhotoPlaceholder()
        }
        firstNameEt.setText(account.firstName)
        lastNameEt.setText(account.lastName)
        val email: String? = account.email
        // An empty or null email hides the email layout. If emailEt ends up hidden,
        // updateAccountObject later writes an empty email.
        if (!email.isNullOrEmpty()) {
            emailEt.setText(email)
        } else {
            hideEmailLayout()
        }
        phoneNumberEt.setText(account.phoneNumber)
        setGender(account.gender)
        val accountAddress: AccountAddress? = account.accountAddress
        // Address fields are filled only when the account has an address; the stored country code
        // is shown as a country name.
        if (accountAddress != null) {
            addressContainer.country = getCountryName(accountAddress.country)
            addressContainer.city = accountAddress.city
            addressContainer.address = accountAddress.address
            addressContainer.zipCode = accountAddress.zipCode
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        setToolbarTitle(getString(R.string.EDIT_PROFILE))
        // Starts again a success or error runnable that was cancelled when the fragment paused.
        pendingRunnable?.let { afterMorphingExecutor.runPending(it) }
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Cancels the deferred runnable but keeps it in pendingRunnable, so onResume can run it.
        if (pendingRunnable != null) {
            afterMorphingExecutor.cancel()
        }
        refreshLayout.destroy()
        activity?.hideKeyboard()
    }

    protected open fun showProfilePhoto() {
        removePhotoBtn.visible()
    }

    protected open fun showPhotoPlaceholder() {
        removePhotoBtn.gone()
    }

    /**
     * The output Uri is created before the intent so a camera shot has a file to write to. The
     * slot flag is set first so the result is matched to the right slot.
     */
    private fun openImagePicker(isProfilePhoto: Boolean) {
        val intent: Intent?
        isLastChangedProfilePhoto = isProfilePhoto
        if (isProfilePhoto) {
            pendingProfilePhoto = getPhotoCameraFileUri()
            intent = getPickImageIntent(context!!, pendingProfilePhoto!!)
        } else {
            pendingCoverPhoto = getPhotoCameraFileUri()
            intent = getPickImageIntent(context!!, pendingCoverPhoto!!)
        }
        if (intent != null) {
            startActivityForResult(intent, REQUEST_IMAGE_PICKER)
        }
    }

    private lateinit var permissionHelper: PermissionHelper
    /**
     * A new helper is built on each attempt and kept in a field, because
     * onRequestPermissionsResult forwards to the latest one.
     */
    protected fun attemptMakingPhoto(isProfilePhoto: Boolean) {
        Timber.d("attemptMakingPhoto")
        permissionHelper = PermissionHelper(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA),
                object : OnPermissionGrantedListener {
                    override fun onPermissionGranted() {
                        openImagePicker(isProfilePhoto)
                    }
                },
                PermissionHelper.createToastOnDeniedListener(context!!,
                        R.string.PERMISSION_STORAGE_TO_IMAGE_PICK))
        permissionHelper.attemptRequestPermissions(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                       grantResults: IntArray) {
        Timber.d("onRequestPermissionsResult")
        permissionHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Reading the lateinit account before the first fetch completes throws; catching that leaves
     * ACCOUNT_EXTRA absent, and restoreState then returns early.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        try {
            outState.putParcelable(ACCOUNT_EXTRA, account)
        } catch (e: UninitializedPropertyAccessException) {
            // the account has not been received yet
        }
        outState.putParcelable(PENDING_PHOTO_URI_EXTRA, pendingProfilePhoto)
        outState.putParcelable(PENDING_COVER_PHOTO_URI_EXTRA, pendingCoverPhoto)
        outState.putBoolean(LAST_CHANGED_PROFILE_PHOTO_EXTRA, isLastChangedProfilePhoto)
    }

    /**
     * Copies the form into the account just before it is sent. The address is replaced by a new
     * object built from the container's current values.
     */
    protected open fun updateAccountObject() {
        Timber.d("updateAccountObject")
        account.firstName = firstNameEt.trimmedText()
        account.lastName = lastNameEt.trimmedText()
        account.email = if (emailEt.isVisible) emailEt.text.toString() else ""
        account.phoneNumber = phoneNumberEt.trimmedText()
        account.gender = selectedGender
        val address = AccountAddress()
        address.country = addressContainer.country
        address.city = addressContainer.city
        address.address = addressContainer.address
        address.zipCode = addressContainer.zipCode
        account.accountAddress = address
        updateAccountSettings()
    }

    /**
     * If the account's currency id matches no available currency, the first available one is used.
     * For example, with ids [3, 7], a stored id of 5 becomes 3, while 7 stays. Null settings never
     * match, but the safe call leaves them null. An empty list makes any() false, and
     * currencies[0] then throws.
     */
    private fun updateAccountSettings() {
        var accountSettings = account.accountSettings
        val currencies = menuController.appConfigStorage.availableCurrencies
        // fall back to the first available currency if the selected one is not offered
        if (!currencies.any { it.id == accountSettings?.currencyId }) {
            accountSettings?.currencyId = currencies[0].id
            account.accountSettings = accountSettings
        }
    }

    /**
     * Only runs when the validator passes. The saved flags are reset so that completions from an
     * earlier save do not count.
     */
    protected open fun saveChanges() {
        Timber.d("saveChanges")
        if (userInfoValidator.isValid()) {
            startRequestAction()
            isProfilePhotoSaved = false
            isCoverPhotoSaved = false
            if (shouldChangeProfileImage()) {
                Timber.d("requestChangeImage profile image")
                // The upload reads the compressed file written by the crop step, not the pending
                // Uri itself.
                presenter.requestChangeImage(true, Configuration.PICKED_USER_PIC_PATH.toUri())
            }
            if (shouldChangeCoverImage()) {
                Timber.d("requestChangeImage cover image")
                presenter.requestChangeImage(false, Configuration.PICKED_USER_COVER_PATH.toUri())
            }
            // With no pending image the account is saved at once. Otherwise the image callbacks
            // start the save.
            if (!shouldChangeProfileImage() && !shouldChangeCoverImage()) {
                requestSaveAccount()
            }
        }
    }

    private fun requestSaveAccount() {
        Timber.d("requestSaveAccount")
        updateAccountObject()
        presenter.requestSaveAccount(account)
    }

    private fun shouldChangeProfileImage() = pendingProfilePhoto != null

    private fun shouldChangeCoverImage() = pendingCoverPhoto != null

    /**
     * Once the upload completes, the temporary file is deleted and the pending slot is cleared.
     * The account is saved only if no cover upload is still outstanding. For example, if both are
     * pending and the profile finishes first, the cover is still pending and unsaved, so nothing
     * is sent yet. The later cover callback then sees the profile Uri cleared and sends the save.
     */
    override fun onProfileImageChanged(imageName: String) {
        Timber.d("onImageChanged, imageName $imageName")
        var pendingFileToDelete = File(Configuration.PICKED_USER_PIC_PATH)
        if (pendingFileToDelete.exists()) {
            pendingFileToDelete.delete()
        }
        isProfilePhotoSaved = true
        pendingProfilePhoto = null
        account.imageName = imageName
        if (shouldChangeCoverImage() && isCoverPhotoSaved) {
            requestSaveAccount()
        } else if (!shouldChangeCoverImage()) {
            requestSaveAccount()
        }
    }

    /**
     * Mirror of onProfileImageChanged for the cover. With both uploads pending, whichever callback
     * arrives second sends the single account save.
     */
    override fun onCoverImageChanged(imageName: String) {
        Timber.d("onCoverImageChanged, imageName $imageName")
        var pendingFileToDelete = File(Configuration.PICKED_USER_COVER_PATH)
        if (pendingFileToDelete.exists()) {
            pendingFileToDelete.delete()
        }
        isCoverPhotoSaved = true
        pendingCoverPhoto = null
        account.coverImageName = imageName
        if (shouldChangeProfileImage() && isProfilePhotoSaved) {
            requestSaveAccount()
        } else if (!shouldChangeProfileImage()) {
            requestSaveAccount()
        }
    }

    /**
     * The account diff is recorded first. Then the toast, the ProfileEditEvent and the back
     * navigation are deferred through the executor, and stored so a pause in between does not lose
     * them.
     */
    protected open fun onSaveAccountSuccess(updatedAccount: Account?) {
        Timber.d("onSaveAccountSuccess")
        if (updatedAccount != null) {
            checkFieldsForUpdate(updatedAccount)
        }
        pendingRunnable = {
            showSuccessToast(R.string.YOUR_SETTINGS_ARE_SAVED)
            EventBus.getDefault().post(ProfileEditEvent())
            menuController.navigationController.goBack()
            pendingRunnable = null
        }
        afterMorphingExecutor.runPending(pendingRunnable!!)
        successRequestAction()
    }

    /**
     * Each value is set only if it differs from the snapshot. For example, if the snapshot name
     * was "Ann Lee" and the server returns "Ann" and "Lee", the name is null and only changed
     * images are reported. No model is added when nothing changed.
     */
    private fun checkFieldsForUpdate(updatedAccount: Account) {
        var updatedUserName : String? = updatedAccount.firstName + " " + updatedAccount.lastName
        updatedUserName = if (userName != updatedUserName) updatedUserName else null
        val updatedUserPhoto = if (photoUrl != updatedAccount.imageName) updatedAccount.imageName else null
        val updatedCoverPhoto = if (coverPhotoUrl != updatedAccount.coverImageName) updatedAccount.coverImageName else null
        if (updatedUserName != null || updatedUserPhoto != null || updatedCoverPhoto != null) {
            val model = REditOwnerModel(updatedAccount.id, updatedUserName, updatedUserPhoto, updatedCoverPhoto)
            presenter.addEditedOwnerModel(model)
        }
    }

    /**
     * Only the picker and crop codes are handled here; other request codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val isResultOk = resultCode == Activity.RESULT_OK
        Timber.d("onActivityResult, isResultOk $isResultOk, requestCode $requestCode")
        if (isResultOk) {
            when (requestCode) {
                REQUEST_IMAGE_PICKER -> onRequestImagePickerSuccess(data)
                REQUEST_IMAGE_CROP -> onRequestImageCropSuccess(data)
            }
        } else if (requestCode == REQUEST_IMAGE_PICKER || requestCode == REQUEST_IMAGE_CROP) {
            onRequestImagePickerFailed()
        }
    }

    /**
     * A camera shot returns no data Uri, so the preselected output file of the current slot is
     * used. Gallery picks supply their own data Uri.
     */
    private fun onRequestImagePickerSuccess(data: Intent?) {
        var uri : Uri? = null
        // a camera shot comes without data, so the pending file is used instead
        if ((pendingProfilePhoto != null || pendingCoverPhoto != null) &&
                (data == null || data.data == null)) {
            uri = if (isLastChangedProfilePhoto) {
                pendingProfilePhoto!!.path!!.toUri()
            } else {
                pendingCoverPhoto!!.path!!.toUri()
            }
        } else {
            uri = data!!.data!!
        }
        ImageCropActivity.startForResult(this, uri, REQUEST_IMAGE_CROP)
    }

    private fun onRequestImagePickerFailed() {
        if (isLastChangedProfilePhoto) {
            pendingProfilePhoto = null
        } else {
            pendingCoverPhoto = null
        }
    }

    /**
     * The cropped image is compressed into the slot's configured path, which saveChanges later
     * uploads. A preview is shown only if a non-empty path is returned and that file exists.
     */
    private fun onRequestImageCropSuccess(data: Intent?) {
        val uriString = ImageCropActivity.getResult(data!!).croppedImage
        if (isLastChangedProfilePhoto) {
            val compressedImage = getCompressedImageFromResultEditProfile(context!!, uriString,
                   Configuration.PICKED_USER_PIC_PATH, USER_LOGO_SIZE)
            if (!compressedImage.isNullOrEmpty()) {
                if (File(compressedImage).exists()) {
                    photoIv.setImageBitmap(BitmapFactory.decodeFile(compressedImage))
                    showProfilePhoto()
                }
            }
        } else {
            val compressedImage = getCompressedImageFromResultEditProfile(context!!, uriString,
                    Configuration.PICKED_USER_COVER_PATH, null)
            if (!compressedImage.isNullOrEmpty()) {
                if (File(compressedImage).exists()) {
                    val bitmap = BitmapFactory.decodeFile(compressedImage)
                    setCoverPhoto(bitmap)
                }
            }
        }
    }

    /**
     * Shows the content child immediately; the error action, the spinner stop and the toast are
     * deferred the same way as on success.
     */
    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        viewFlipper.displayedChild = CONTENT_CHILD
        pendingRunnable = {
            errorRequestAction()
            refreshLayout.isRefreshing = false
            context!!.showErrorToast(errorId, errorMsg)
            pendingRunnable = null
        }
        afterMorphingExecutor.runPending(pendingRunnable!!)
    }

    /**
     * Subclass hooks called on save start, save success and errors.
     */
    abstract fun startRequestAction()
    abstract fun successRequestAction()
    abstract fun errorRequestAction()
    abstract fun initToolbar()
    abstract fun setToolbarTitle(title: String)
    abstract fun setCoverPhoto(bitmap: Bitmap)
    abstract fun setGender(gender: Gender)
    abstract fun hideEmailLayout()
}

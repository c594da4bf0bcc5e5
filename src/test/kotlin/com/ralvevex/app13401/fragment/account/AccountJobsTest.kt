/*
 * Drives the account flows end to end under Robolectric. The app is started through AppHost, forms
 * are filled and buttons clicked through view lookups, and each outcome is checked on screen
 * (toasts, shown fragments, visible views) and in StandInServer's store. The helpers at the top
 * find only shown views by id, type into EditTexts and wait for the next toast. freshServer resets
 * the store before each test, so lists such as passwordResets start empty. Steps that depend on a
 * server reply poll with AppHost.runUntil and assert what it returns.
 */
package com.ralvevex.app13401.fragment.account

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.ralvevex.app13401.MainApplication
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.ImageCropActivity
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.db.repository.acccountsettings.AccountSettingsRepository
import com.ralvevex.app13401.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app13401.fragment.account.mysettings.MySettingsFragment
import com.ralvevex.app13401.fragment.account.usernamephonesetter.BaseUserDataInputDialog
import com.ralvevex.app13401.fragment.changepassword.SubstanceChangePasswordFragment
import com.ralvevex.app13401.host.AppHost
import com.ralvevex.app13401.model.settings.AccountLanguage
import com.ralvevex.app13401.service.ChatService
import com.ralvevex.app13401.standin.StandInServer
import com.ralvevex.app13401.view.cpb.CircularProgressButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** The account's jobs (6 to 15) from the app's start against the stand-in server, as a user does them. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    /**
     * A getter, so every access reads the current StandInServer.store, including the one made anew
     * by freshServer.
     */
    private val store get() = StandInServer.store

    @Before
    fun freshServer() {
        StandInServer.startForApp()
        AppHost.grantAllPermissions()
    }

    /**
     * Only views currently shown count, so a hidden form with the same ids is skipped; returns
     * null when none matches.
     */
    private fun find(root: View, id: Int): View? = AppHost.findView(root) { it.id == id && it.isShown }
    private fun FragmentActivity.view(id: Int): View? = find(window.decorView, id)
    /**
     * A field that is not found fails with a cast exception rather than typing nowhere.
     */
    private fun type(root: View, id: Int, text: String) = (find(root, id) as EditText).setText(text)
    private fun FragmentActivity.type(id: Int, text: String) = type(window.decorView, id, text)
    /**
     * Clicks the first shown CircularProgressButton, which is the submit button of the forms used
     * here.
     */
    private fun FragmentActivity.clickProgressButton() =
        AppHost.click(AppHost.findView(window.decorView) { it is CircularProgressButton && it.isShown })

    /** Waits for a new toast after [action] and returns its text. */
    private fun toastAfter(action: () -> Unit): String? {
        // The toast count before the action is recorded, so only a toast shown after it ends the
        // wait.
        val before = ShadowToast.shownToastCount()
        action()
        AppHost.runUntil(8000) { ShadowToast.shownToastCount() > before }
        // If no new toast arrives within 8 seconds, this still returns the latest older text (or
        // null), which then fails the caller's assertEquals.
        return ShadowToast.getTextOfLatestToast()
    }

    /** The app shows its own text for a refused request, not the server's message. */
    private fun serverError(menu: FragmentActivity) = menu.getString(R.string.ERROR_AN_INTERNAL_SERVER_ERROR)

    /**
     * Fails at once if the store has no user with that e-mail.
     */
    private fun user(email: String) = store.userByEmail(email)!!
    /**
     * Returns null both when the key is absent and when it holds JSON null.
     */
    private fun str(key: String, email: String) = user(email).get(key)?.takeIf { !it.isJsonNull }?.asString
    /**
     * Devices whose userId is missing or null are left out; the rest are matched to the user's id.
     */
    private fun devicesOf(email: String) = store.list("devices").filter { it.get("userId")?.takeIf { !it.isJsonNull }?.asInt == user(email).get("id").asInt }
    private fun account(menu: FragmentActivity) = (menu as MenuController).accountManager

    private fun openDrawerAndClick(menu: FragmentActivity, id: Int) {
        // Opens the drawer through its toggle, found by content description.
        AppHost.click(AppHost.findView(menu.window.decorView) { it.contentDescription == menu.getString(R.string.OPEN_NAVIGATION_DRAWER) })
        // Waits a second for the drawer to open, with no condition to poll.
        AppHost.runUntil(1000, menu) { false }
        // Uses findViewById rather than find, so the item is clicked even if it is not reported as
        // shown.
        AppHost.click(menu.findViewById(id))
    }

    /** My account shows a guest the sign-up form; its "Sign in" link leads to the sign-in form. */
    private fun openSignInForm(menu: FragmentActivity) {
        AppHost.openSection(menu, "My account")
        // A guest's My account opens on sign-up; the sign-in link appears once that form is built.
        assertTrue(AppHost.runUntil(5000) { menu.view(R.id.goToSignInBtn) != null })
        AppHost.click(menu.view(R.id.goToSignInBtn))
        assertTrue(AppHost.runUntil(3000) { menu.view(R.id.email_edit) != null })
    }

    private fun signIn(menu: FragmentActivity, email: String, password: String) {
        AppHost.signIn(menu, email, password)
        // The sign-in counts as done only when the account manager holds an account.
        assertTrue(AppHost.runUntil(10000) { account(menu).isAccountExist() })
    }

    /** A wrong password is refused; the right one signs in and registers the
     *  device for the user; the drawer's log out unregisters the device, ends the session, hides itself and disconnects
     *  the chat. */
    @Test
    fun signInWithEmailThenLogOut() {
        val menu = AppHost.startApp()
        openSignInForm(menu)
        menu.type(R.id.email_edit, "anna@mail.example")
        menu.type(R.id.password_edit, "wrong1")
        // The refused login shows the app's internal-error text and creates no account.
        assertEquals(serverError(menu), toastAfter { menu.clickProgressButton() })
        assertFalse(account(menu).isAccountExist())

        menu.type(R.id.password_edit, "secret2")
        menu.clickProgressButton()
        // The sign-in form's disappearance marks a successful login.
        assertTrue(AppHost.runUntil(10000) { menu.view(R.id.email_edit) == null })
        assertEquals("anna@mail.example", account(menu).restoreAccount()?.email)
        assertTrue(AppHost.runUntil(3000) { devicesOf("anna@mail.example").isNotEmpty() })
        // The same view is kept, so its visibility can be compared before and after logging out.
        val logOut = menu.findViewById<View>(R.id.logout_container)
        assertEquals(View.VISIBLE, logOut.visibility)

        openDrawerAndClick(menu, R.id.logout_container)
        assertTrue(AppHost.runUntil(5000) { !account(menu).isAccountExist() })
        // Checked without polling: by the time the account is gone, the device row must already be
        // removed.
        assertTrue(devicesOf("anna@mail.example").isEmpty())
        assertNotEquals(View.VISIBLE, logOut.visibility)
        // Drains every recorded service start and then looks for the chat service's disconnect
        // action among them.
        val services = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }.toList()
        assertTrue(services.any { it.component?.className == ChatService::class.java.name && it.action == "ACTION_DISCONNECT" })
    }

    /** Forgot password for an unknown and a known e-mail, back to sign-in; sign up with a taken and a new
     *  e-mail, which signs the new user in. */
    @Test
    fun forgotPasswordAndSignUp() {
        val menu = AppHost.startApp()
        openSignInForm(menu)

        AppHost.click(menu.view(R.id.forgot_password_tv))
        assertTrue(AppHost.runUntil(3000) { menu.view(R.id.emailEdit) != null })
        menu.type(R.id.emailEdit, "nobody@mail.example")
        // An unknown e-mail gets the internal-error text.
        assertEquals(serverError(menu), toastAfter { menu.clickProgressButton() })
        menu.type(R.id.emailEdit, "tom@mail.example")
        assertEquals(menu.getString(R.string.WE_SEND_YOU_NEW_PASSWORD), toastAfter { menu.clickProgressButton() })
        // single() also proves that the refused request above stored no reset.
        assertEquals("tom@mail.example", store.list("passwordResets").single().get("email").asString)
        assertTrue(AppHost.runUntil(3000) { menu.view(R.id.email_edit) != null })

        AppHost.click(menu.view(R.id.goToSignUpBtn))
        assertTrue(AppHost.runUntil(3000) { menu.view(R.id.sign_up_email_edit) != null })
        menu.type(R.id.sign_up_email_edit, "tom@mail.example")
        menu.type(R.id.sign_up_password_edit, "secret9")
        menu.type(R.id.confirm_password_edit, "secret9")
        // An e-mail already in use is refused with the internal-error text.
        assertEquals(serverError(menu), toastAfter { menu.clickProgressButton() })

        // Only the e-mail changes; both password fields keep what was typed above.
        menu.type(R.id.sign_up_email_edit, "new.user@mail.example")
        menu.clickProgressButton()
        assertTrue(AppHost.runUntil(10000) { menu.view(R.id.sign_up_email_edit) == null })
        // The store keeps the password as typed, so a direct comparison works.
        assertEquals("secret9", str("password", "new.user@mail.example"))
        assertEquals("new.user@mail.example", account(menu).restoreAccount()?.email)
    }

    /** Turned during sign-up (the system makes the screen anew), the form still signs the new user up and closes. */
    @Test
    fun signUpAfterARotation() {
        val first = AppHost.startApp()
        AppHost.openSection(first, "My account")
        assertTrue(AppHost.runUntil(5000) { first.view(R.id.sign_up_email_edit) != null })
        // AppHost.recreate returns the new activity; from here on the steps use it and no longer
        // use the old one.
        val menu = AppHost.recreate(first)
        assertTrue(AppHost.runUntil(5000, menu) { menu.view(R.id.sign_up_email_edit) != null })
        menu.type(R.id.sign_up_email_edit, "turned.user@mail.example")
        menu.type(R.id.sign_up_password_edit, "secret8")
        menu.type(R.id.confirm_password_edit, "secret8")
        menu.clickProgressButton()
        assertTrue(AppHost.runUntil(10000, menu) { menu.view(R.id.sign_up_email_edit) == null })
        assertEquals("turned.user@mail.example", account(menu).restoreAccount()?.email)
    }

    private fun socialButton(menu: FragmentActivity, index: Int): View {
        val list = menu.view(R.id.rv_login_types) as RecyclerView
        // Waits until all three login types are laid out as rows; index 2 is the inactive type, 0
        // the web-page login, 1 the Play services sign-in.
        assertTrue(AppHost.runUntil(5000, menu) { list.childCount == 3 })
        return list.getChildAt(index).findViewById(R.id.socialLoginIv)
    }

    private fun agreeToTerms() {
        // The terms dialog must be the latest dialog and must be showing before it is accepted.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHost.runUntil(500) { false }
    }

    /** The login types from the server; an inactive one is not offered yet; Facebook through the server's web page
     *  (its redirect carries the tokens); Google through the Play services sign-in, exchanged by externalLogin. */
    @Test
    fun socialSignIn() {
        val menu = AppHost.startApp()
        openSignInForm(menu)
        assertEquals(menu.getString(R.string.COMING_SOON), toastAfter { AppHost.click(socialButton(menu, 2)) })

        AppHost.click(socialButton(menu, 0))
        agreeToTerms()
        val web = menu.view(R.id.webView) as WebView
        // checkNotNull fails the test if the web view loaded nothing.
        val page = checkNotNull(shadowOf(web).lastLoadedUrl)
        // The web view follows the page's redirect, which the app catches.
        val redirect = (URL(page).openConnection() as HttpURLConnection).run {
            // Redirects are not followed, so the Location header of the server's first answer can
            // be read.
            instanceFollowRedirects = false
            getHeaderField("Location")
        }
        // The redirect URL is handed to the app's WebViewClient, just as the web view would hand
        // it on when following the page.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, redirect)
        assertTrue(AppHost.runUntil(5000) { account(menu).isAccountExist() })
        assertEquals("Facebook", account(menu).restoreAccount()?.firstName)

        openDrawerAndClick(menu, R.id.logout_container)
        assertTrue(AppHost.runUntil(5000) { !account(menu).isAccountExist() })
        openSignInForm(menu)
        AppHost.click(socialButton(menu, 1))
        agreeToTerms()
        val signIn = shadowOf(menu).nextStartedActivityForResult
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, signIn.intent.action)
        // The sign-in activity's result is answered with an ID token in the extras.
        shadowOf(menu).receiveResult(signIn.intent, Activity.RESULT_OK,
            Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "google-id-token-1"))
        assertTrue(AppHost.runUntil(5000) { account(menu).isAccountExist() })
        assertEquals("Google", account(menu).restoreAccount()?.firstName)
        // The token must be stored as the new user's providerKey, which shows it went through the
        // exchange.
        assertTrue(store.list("users").any { it.get("providerKey")?.asString == "google-id-token-1" })
    }

    /** The login popup comes up after a while for a guest; in it, sign-in's forgot password, a refused login and a sign-up,
     *  which closes it signed in. */
    @Test
    fun loginPopupDialog() {
        val menu = AppHost.startApp()
        // Advances the clock past the guest's wait, so the login popup is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
        val popup = menu.supportFragmentManager.findFragmentByTag(BaseLoginDialogFragment.TAG) as DialogFragment
        // Lookups below start at the dialog's own window, so they find only views inside the
        // popup.
        val root = popup.dialog!!.window!!.decorView
        fun click(id: Int) = AppHost.click(find(root, id))

        // it opens on the sign-up page
        assertTrue(find(root, R.id.sign_up_email_edit) != null)
        click(R.id.go_to_sign_in_btn)
        click(R.id.forgot_password_tv)
        type(root, R.id.forgot_email_edit, "tom@mail.example")
        assertEquals(menu.getString(R.string.WE_SEND_YOU_NEW_PASSWORD), toastAfter { click(R.id.forgot_password_button) })
        // The store was reset before the test, so exactly one reset means this request alone was
        // recorded.
        assertEquals(1, store.list("passwordResets").size)

        assertTrue(AppHost.runUntil(3000) { find(root, R.id.email_edit) != null })
        type(root, R.id.email_edit, "tom@mail.example")
        type(root, R.id.password_edit, "wrong1")
        assertEquals(serverError(menu), toastAfter { click(R.id.login_button) })

        click(R.id.go_to_sign_up_btn)
        type(root, R.id.sign_up_email_edit, "popup.user@mail.example")
        type(root, R.id.sign_up_password_edit, "secret7")
        type(root, R.id.confirm_password_edit, "secret7")
        click(R.id.sign_up_button)
        // isShowing != true also holds once the dialog has become null.
        assertTrue(AppHost.runUntil(8000) { popup.dialog?.isShowing != true })
        assertEquals("popup.user@mail.example", account(menu).restoreAccount()?.email)
        assertEquals("secret7", str("password", "popup.user@mail.example"))
    }

    /** The settings from the server; saving unchanged ones sends nothing; a new currency and notifications off are
     *  saved for the device. */
    @Test
    fun settingsSaveOnlyChanges() {
        val menu = AppHost.startApp()
        openDrawerAndClick(menu, R.id.settings_container)
        assertTrue(AppHost.runUntil(5000) { menu.view(R.id.content_container) != null })
        val check = menu.view(R.id.notification_check) as CheckBox
        val currency = menu.view(R.id.currency_spinner) as Spinner
        assertTrue(check.isChecked)
        assertEquals("EUR", currency.selectedItem)

        assertEquals(menu.getString(R.string.YOUR_SETTINGS_ARE_SAVED), toastAfter { AppHost.click(menu.view(R.id.save_account)) })
        // Saving unchanged settings must leave deviceSettings with no entries.
        assertEquals(0, store.data.getAsJsonObject("deviceSettings").size())

        val first = AppHost.shownFragment(menu)
        openDrawerAndClick(menu, R.id.settings_container)
        // Waits for a new settings fragment instance, so the steps below do not act on the old
        // screen.
        assertTrue(AppHost.runUntil(5000) { AppHost.shownFragment(menu) !== first && menu.view(R.id.content_container) != null })
        (menu.view(R.id.currency_spinner) as Spinner).setSelection(1)
        (menu.view(R.id.notification_check) as CheckBox).isChecked = false
        assertEquals(menu.getString(R.string.YOUR_SETTINGS_ARE_SAVED), toastAfter { AppHost.click(menu.view(R.id.save_account)) })
        // single() requires exactly one device's settings to be stored.
        val saved = store.data.getAsJsonObject("deviceSettings").entrySet().single().value.asJsonObject
        // Spinner row 1 stores currency id 2; the loop below uses the same mapping, row =
        // currencyId - 1.
        assertEquals(2, saved.get("currencyId").asInt)
        assertFalse(saved.get("showNotifications").asBoolean)

        // Another language with another currency, then English again: each is stored, and the menu comes back, made again
        // in that language.
        val app = RuntimeEnvironment.getApplication() as MainApplication
        var shown: FragmentActivity = menu
        // Example: "de" with 1 picks the German entry and currency row 0; "en" with 2 then goes
        // back to English with row 1.
        for ((language, currencyId) in listOf("de" to 1, "en" to 2)) {
            openDrawerAndClick(shown, R.id.settings_container)
            // the new screen's languages, listed once its settings are loaded
            val spinner = { (AppHost.shownFragment(shown) as? MySettingsFragment)?.view?.let { find(it, R.id.language_spinner) } as Spinner? }
            assertTrue(AppHost.runUntil(5000) { spinner()?.adapter != null })
            val languages = spinner()!!
            languages.setSelection((0 until languages.count).first { (languages.getItemAtPosition(it) as AccountLanguage).shortName == language })
            (shown.view(R.id.currency_spinner) as Spinner).setSelection(currencyId - 1)
            val before = shown
            assertEquals(before.getString(R.string.YOUR_SETTINGS_ARE_SAVED), toastAfter { AppHost.click(before.view(R.id.save_account)) })
            // The elvis operator binds before the comparison, so a missing new activity or list
            // counts as 0 and the wait goes on.
            assertTrue(AppHost.runUntil(8000) { app.currentActivity?.takeIf { it !== before }?.findViewById<RecyclerView>(R.id.navigation_recycler)?.adapter?.itemCount ?: 0 > 0 })
            shown = app.currentActivity!!
            // Reads the first stored settings row from the local repository and closes it with
            // use.
            assertEquals(language to currencyId, AccountSettingsRepository().use { it.first()!!.let { stored -> stored.language?.shortName to stored.currencyId } })
        }
    }

    /** A device's gallery app, which answers the image picker. */
    private fun installGallery() {
        val app = RuntimeEnvironment.getApplication()
        // Registers an activity for the image pick intent, so the app's picker finds somewhere to
        // send it.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.gallery"; name = "com.example.gallery.Pick" } })
    }

    /** The profile's form shows the account; a new name, phone, birthday (a day past the month's end is taken
     *  back to its last) and a picked photo, cropped, are uploaded and saved. */
    @Test
    fun editProfileWithCroppedPhoto() {
        val menu = AppHost.startApp()
        signIn(menu, "demo.user@mail.example", "secret1")
        AppHost.openSection(menu, "My account")
        assertTrue(AppHost.runUntil(5000) { menu.view(R.id.edit_profile_button_label) != null })
        AppHost.click(menu.view(R.id.edit_profile_button_label))
        // Waits until the form is filled from the account, so typing later is not overwritten.
        assertTrue(AppHost.runUntil(5000) { (menu.view(R.id.first_name) as EditText?)?.text?.toString() == "Demo" })

        menu.type(R.id.first_name, "Dora")
        menu.type(R.id.phone_number, "+10000000042")
        // 31 February 2023 (row 0 of each spinner is "nothing selected", the years run from this one back)
        (menu.view(R.id.day_spinner) as Spinner).setSelection(31)
        (menu.view(R.id.month_spinner) as Spinner).setSelection(2)
        (menu.view(R.id.year_spinner) as Spinner).setSelection(java.time.LocalDate.now().year - 2023 + 1)
        installGallery()
        // With a gallery installed, the photo tap starts the pick intent for a result.
        AppHost.click(menu.view(R.id.photo_holder))
        val pick = shadowOf(menu).nextStartedActivityForResult
        val picked = File(RuntimeEnvironment.getApplication().cacheDir, "picked.png").apply {
            // Writes a 400 by 300 red PNG into the cache dir to serve as the picked image.
            outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // The picked file goes back as the pick result; the app then starts the crop screen for a
        // result.
        shadowOf(menu).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        val crop = shadowOf(menu).nextStartedActivityForResult
        // Runs the crop activity with the intent the app sent, up to resumed.
        val cropActivity = Robolectric.buildActivity(ImageCropActivity::class.java, crop.intent).setup().get()
        AppHost.runUntil(2000) { false }
        cropActivity.findViewById<View>(R.id.done).performClick()
        assertTrue(AppHost.runUntil(5000) { cropActivity.isFinishing })
        // Passes the crop activity's own result code and intent back to the app.
        shadowOf(menu).receiveResult(crop.intent, shadowOf(cropActivity).resultCode, shadowOf(cropActivity).resultIntent)

        // Kept so the new image name can be told apart from the old one.
        val photoBefore = str("imageName", "demo.user@mail.example")
        AppHost.click(menu.view(R.id.save_account))
        assertTrue(AppHost.runUntil(10000) { str("firstName", "demo.user@mail.example") == "Dora" })
        assertEquals("+10000000042", str("phoneNumber", "demo.user@mail.example"))
        // Only the start is compared, so any time part of the stored value does not matter.
        assertTrue(str("birthday", "demo.user@mail.example")!!.startsWith("2023-02-28"))
        val photo = str("imageName", "demo.user@mail.example")
        assertNotEquals(photoBefore, photo)
        // The upload's key must end with the image name saved on the user.
        assertTrue(store.uploads.keys.any { it.endsWith(photo!!) })
        assertTrue(AppHost.runUntil(3000) { account(menu).restoreAccount()?.firstName == "Dora" })
    }

    /** In Substance, from the profile's form to change password; a wrong current password is refused, the right
     *  one changes it on the server. */
    @Test
    fun changePassword() {
        // Set before startApp, so the app reads this template at launch.
        store.app.getAsJsonObject("config").getAsJsonObject("style").addProperty("mainTemplateType", "1")
        val menu = AppHost.startApp()
        openSignInForm(menu)
        menu.type(R.id.email_edit, "tom@mail.example")
        menu.type(R.id.password_edit, "secret3")
        // The login button is clicked by its id here, not through clickProgressButton.
        AppHost.click(menu.view(R.id.login_btn))
        assertTrue(AppHost.runUntil(10000) { account(menu).isAccountExist() && menu.view(R.id.email_edit) == null })

        AppHost.openSection(menu, "My account")
        AppHost.runUntil(2000, menu) { false }
        // clickMenuItem returns true only when the edit item was handled.
        assertTrue(shadowOf(menu).clickMenuItem(R.id.menu_item_edit))
        assertTrue(AppHost.runUntil(5000) { menu.view(R.id.change_password_label) != null })
        AppHost.click(menu.view(R.id.change_password_label))
        assertTrue(AppHost.runUntil(3000) { AppHost.shownFragment(menu) is SubstanceChangePasswordFragment })

        menu.type(R.id.current_password, "secret0")
        menu.type(R.id.new_password, "secret33")
        menu.type(R.id.confirm_new_password, "secret33")
        // A wrong current password gets the internal-error text and leaves the password unchanged.
        assertEquals(serverError(menu), toastAfter { AppHost.click(menu.view(R.id.update_account)) })
        menu.type(R.id.current_password, "secret3")
        assertEquals(menu.getString(R.string.YOUR_PASSWORD_WAS_CHANGED), toastAfter { AppHost.click(menu.view(R.id.update_account)) })
        assertEquals("secret33", str("password", "tom@mail.example"))
        // After the change the app leaves the change-password screen.
        assertTrue(AppHost.runUntil(3000) { AppHost.shownFragment(menu) !is SubstanceChangePasswordFragment })
    }

    /** A user without a phone is asked for name and phone before a post goes out; a bad phone is refused; once
     *  saved on the server, the post is sent. */
    @Test
    fun nameAndPhonePromptBeforePosting() {
        val menu = AppHost.startApp()
        signIn(menu, "anna@mail.example", "secret2")
        // signed in, the app is back on the feed
        assertTrue(AppHost.runUntil(5000) { menu.view(R.id.newPostButton) != null })
        AppHost.click(menu.view(R.id.newPostButton))
        assertTrue(AppHost.runUntil(5000) { menu.view(R.id.commentText) != null })
        // The number of posts before sending, compared after each send attempt.
        val feeds = store.list("feeds").size

        menu.type(R.id.commentText, "Hello from Anna")
        AppHost.click(menu.view(R.id.sendImage))
        assertTrue(AppHost.runUntil(3000) { menu.supportFragmentManager.findFragmentByTag(BaseUserDataInputDialog.TAG) != null })
        val prompt = menu.supportFragmentManager.findFragmentByTag(BaseUserDataInputDialog.TAG) as DialogFragment
        val root = prompt.dialog!!.window!!.decorView
        // Still the same count: the prompt stops the post from being sent.
        assertEquals(feeds, store.list("feeds").size)

        type(root, R.id.user_name_et, "Anna")
        type(root, R.id.user_second_name_et, "Berg")
        type(root, R.id.user_phone_et, "call me")
        AppHost.click(find(root, R.id.update_user_data_button))
        AppHost.runUntil(500) { false }
        // After half a second the refused phone is still not stored.
        assertEquals(null, str("phoneNumber", "anna@mail.example"))

        type(root, R.id.user_phone_et, "+10000000077")
        AppHost.click(find(root, R.id.update_user_data_button))
        assertTrue(AppHost.runUntil(5000) { str("phoneNumber", "anna@mail.example") == "+10000000077" })
        // The done button appears once the details are saved.
        assertTrue(AppHost.runUntil(3000) { find(root, R.id.doneBtn) != null })
        AppHost.click(find(root, R.id.doneBtn))

        AppHost.click(menu.view(R.id.sendImage))
        // Sent again after the prompt, the post adds exactly one entry.
        assertTrue(AppHost.runUntil(5000) { store.list("feeds").size == feeds + 1 })
    }
}

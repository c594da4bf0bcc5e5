package com.ralvevex.app13401.host

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.github.rahatarmanahmed.cpv.CircularProgressView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.shop.WebPaymentApprovedFragment
import com.ralvevex.app13401.fragment.shop.WebPaymentFragment
import com.ralvevex.app13401.model.eventbus.DrawerOpenedEvent
import com.ralvevex.app13401.model.settings.NavigationItem
import com.ralvevex.app13401.view.cpb.CircularProgressButton
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.URL
import java.time.Duration

/** The host's part of a run, for the start (AppStart) and the tests: launches activities, runs the main looper. */
object AppHost {

    fun launcherIntent(): Intent {
        val app = RuntimeEnvironment.getApplication()
        return app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    }

    /** What a device does at install: the permissions granted, and the libraries' content providers (from the AARs'
     *  manifests, which this build doesn't merge) set up. */
    fun grantAllPermissions() {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, 4096).requestedPermissions)
    }

    private val controllers = HashMap<Activity, ActivityController<Activity>>()

    fun launch(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().also { controllers[it.get()] = it }.get()
    }

    /** Makes [activity] anew from its saved state, as the system does after a rotation; returns the new one. */
    fun recreate(activity: Activity): FragmentActivity {
        val controller = controllers.remove(activity)!!.recreate()
        return (controller.get() as FragmentActivity).also { controllers[it] = controller }
    }

    /**
     * Runs the main looper while the app's requests come back, until [done] or the time is up; the looper's clock
     * moves on with the real one, so delayed tasks run. With [drawing], its window is drawn each turn, as a device's
     * frames do: views that settle while drawn (a DrawerLayout's drawers) then move.
     */
    fun runUntil(millis: Long = 10000, drawing: Activity? = null, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        val frame = drawing?.window?.decorView?.takeIf { it.width > 0 && it.height > 0 }
                ?.let { Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888)) }
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            frame?.let { drawing.window.decorView.draw(it) }
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    fun awaitNextActivity(millis: Long = 15000): Intent? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var next: Intent? = null
        runUntil(millis) { next = app.nextStartedActivity; next != null }
        return next
    }

    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun findView(view: View, match: (View) -> Boolean): View? = if (match(view)) view
    else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findView(group.getChildAt(it), match) } }

    /** A tap on [view], taken by the nearest view that listens for clicks (the view or one it lies in). */
    fun click(view: View?) {
        var clickable = view
        while (clickable != null && !clickable.hasOnClickListeners()) clickable = clickable.parent as? View
        check(clickable!!.performClick()) { "$view takes no click" }
    }

    /** Starts the app from its launcher against the running stand-in server and returns MenuActivity, its drawer listed. */
    fun startApp(): FragmentActivity {
        launch(launcherIntent())
        val menu = launch(checkNotNull(awaitNextActivity()) { "the start opened no screen" }) as FragmentActivity
        val drawer = menu.findViewById<RecyclerView>(R.id.navigation_recycler)
        check(runUntil(3000) { drawer.adapter?.itemCount ?: 0 > 0 }) { "the drawer lists no menu" }
        return menu
    }

    /**
     * Works around the host's known hang (its looper spins forever on an indeterminate CircularProgressView, such as a
     * list's placeholder): each screen's spinners stop as its view is made.
     */
    fun stopSpinners(menu: FragmentActivity) {
        fun stop(view: View) {
            (view as? CircularProgressView)?.stopAnimation()
            (view as? ViewGroup)?.let { group -> (0 until group.childCount).forEach { stop(group.getChildAt(it)) } }
        }
        menu.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) = stop(v)
        }, true)
    }

    /** The screens of a test stop with it: EventBus, which they subscribe to while started, outlives the test. */
    fun stopScreens(menu: FragmentActivity) = unsubscribe(menu.supportFragmentManager.fragments)

    private fun unsubscribe(fragments: List<Fragment>): Unit = fragments.forEach {
        if (EventBus.getDefault().isRegistered(it)) EventBus.getDefault().unregister(it)
        unsubscribe(it.childFragmentManager.fragments)
    }

    /** Pays on the stand-in server's page that the web payment screen shows, as a user taps its link (it leads to the
     *  success address); returns the page's address once the payment is approved. */
    fun payOnTheWebPage(menu: FragmentActivity): String {
        check(runUntil(5000, menu) { shownFragment(menu) is WebPaymentFragment }) { "no payment page" }
        val web = findView(menu.window.decorView) { it is WebView } as WebView
        val pageUrl = shadowOf(web).lastLoadedUrl
        val payLink = Regex("href=\"([^\"]*success)\"").find(URL(pageUrl).readText())!!.groupValues[1]
        if (!shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, payLink)) URL(payLink).readText()
        check(runUntil(5000, menu) { shownFragment(menu) is WebPaymentApprovedFragment }) { "the payment wasn't approved" }
        return pageUrl
    }

    /** The fragment that the menu shows now. */
    fun shownFragment(menu: FragmentActivity): Fragment? = menu.supportFragmentManager.findFragmentById(R.id.fragmentContainer)

    /** Opens the side menu with the toolbar's button and picks the menu item [name], as a user does. */
    fun openSection(menu: FragmentActivity, name: String) {
        val root = menu.window.decorView
        DrawerWatch.opened = false
        EventBus.getDefault().register(DrawerWatch)
        try {
            // Deeper screens show a back arrow instead: a user goes back until the side menu's button shows.
            val toggle = { findView(root) { it.contentDescription == menu.getString(R.string.OPEN_NAVIGATION_DRAWER) && it.isShown } }
            repeat(3) { if (toggle() == null) { menu.onBackPressed(); runUntil(500, menu) { toggle() != null } } }
            click(toggle())
            check(runUntil(3000, menu) { DrawerWatch.opened }) { "the side menu didn't open" }
        } finally {
            EventBus.getDefault().unregister(DrawerWatch)
        }
        val before = shownFragment(menu)
        val list = menu.findViewById<RecyclerView>(R.id.navigation_recycler)
        val item = { findView(list) { it is TextView && it.text.toString() == name } }
        // A long menu shows its lower items once the list is scrolled to them.
        for (position in 0 until list.adapter!!.itemCount) if (item() == null) { list.scrollToPosition(position); runUntil(100, menu) { item() != null } }
        // The Substance and Violet menus list no settings, a button below the list opens them; Substance's lists no
        // account either, its profile header opens it.
        click(item()
            ?: when ((menu as MenuController).menuConfigStorage.navigationItems.first { it.name == name }.type) {
                NavigationItem.MenuType.MY_ACCOUNT -> menu.findViewById<View>(R.id.user_profile)
                NavigationItem.MenuType.MY_SETTINGS -> menu.findViewById<View>(R.id.settings_button) ?: menu.findViewById(R.id.settingsButton)
                else -> null
            })
        check(runUntil(5000, menu) { shownFragment(menu) !== before }) { "$name opened nothing" }
    }

    object DrawerWatch {
        var opened = false

        @Subscribe
        fun onDrawerOpened(event: DrawerOpenedEvent) {
            opened = true
        }
    }

    /** Signs in through the app's own forms, as a signed-out user is led: the drawer's [accountItem] opens the sign-up
     *  form, whose "Sign in" link opens the sign-in form; with no [accountItem], the app has led there already. */
    fun signIn(menu: FragmentActivity, email: String, password: String, accountItem: String? = "My account") {
        accountItem?.let { openSection(menu, it) }
        val root = menu.window.decorView
        val form = { findView(root) { it.id == R.id.email_edit && it.isShown } as EditText? }
        val signInLink = { findView(root) { it is TextView && it.isShown && it.text.toString() == menu.getString(R.string.HAVE_ACCOUNT_SIMPLE_SUFFIX) } }
        check(runUntil(8000, menu) { form() != null || signInLink() != null }) { "no sign-in: ${texts(root)}" }
        if (form() == null) click(signInLink())
        check(runUntil(5000, menu) { form() != null }) { "no sign-in form: ${texts(root)}" }
        form()!!.setText(email)
        (findView(root) { it.id == R.id.password_edit && it.isShown } as EditText).setText(password)
        // Blueberry's form signs in with a progress button, Substance's with a plain login_btn.
        click(findView(root) { (it is CircularProgressButton || it.id == R.id.login_btn) && it.isShown })
        check(runUntil(10000, menu) { form() == null }) { "the sign-in didn't finish" }
    }
}

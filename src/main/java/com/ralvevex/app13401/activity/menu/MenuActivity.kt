/*
 * Hosts the app's main screen. It builds one side-menu style chosen by the stored menu
 * configuration and wraps it in a NavigationControllerImpl, which handles navigation, back
 * presses, notification intents and chat updates for the class. It also keeps a drawer state
 * object that handles item counters and the profile header. onCreate sets up the presenter, locale
 * and layout direction, checks the config (which may redirect to the splash screen) and only then
 * builds the drawer, so navigationController and drawerState can be used only after that. Event
 * bus subscriptions react to login, logout, chat and block events, and the cart goes through the
 * presenter on state save and creation.
 */
package com.ralvevex.app13401.activity.menu

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.BlockScreenActivity
import com.ralvevex.app13401.activity.base.BasePresenterActivity
import com.ralvevex.app13401.activity.menu.actionbarcontroller.BaseActionBarController
import com.ralvevex.app13401.activity.menu.actionbarcontroller.DrawerActionBarController
import com.ralvevex.app13401.activity.menu.actionbarcontroller.SlidingActionBarController
import com.ralvevex.app13401.activity.menu.drawerinitializer.BaseNavigationDrawerState
import com.ralvevex.app13401.activity.menu.drawerinitializer.BlueberryNavigationDrawerInitializer
import com.ralvevex.app13401.activity.menu.drawerinitializer.SubstanceNavigationDrawerInitializer
import com.ralvevex.app13401.activity.menu.drawerinitializer.VioletNavigationDrawerInitializer
import com.ralvevex.app13401.activity.menu.navigationcontroller.DrawerSideMenu
import com.ralvevex.app13401.activity.menu.navigationcontroller.NavigationControllerImpl
import com.ralvevex.app13401.activity.menu.navigationcontroller.SlidingSideMenu
import com.ralvevex.app13401.activity.splash.SplashActivity
import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.model.eventbus.ShowBlockScreenEvent
import com.ralvevex.app13401.model.eventbus.UnauthorizedReceivedEvent
import com.ralvevex.app13401.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app13401.model.eventbus.chat.ChatOpenedEvent
import com.ralvevex.app13401.model.eventbus.chat.UpdateMenuAdapterEvent
import com.ralvevex.app13401.model.eventbus.profile.ProfileEditEvent
import com.ralvevex.app13401.model.eventbus.profile.UserLoggedInEvent
import com.ralvevex.app13401.model.eventbus.profile.UserLoggedOutEvent
import com.ralvevex.app13401.model.settings.NavigationItem
import com.ralvevex.app13401.model.settings.menu.MenuType
import com.ralvevex.app13401.push.PushServiceStarter
import com.ralvevex.app13401.service.ChatService
import com.ralvevex.app13401.util.extension.android.hideKeyboard
import com.ralvevex.app13401.util.extension.android.setInputHiddenAdjustPan
import com.ralvevex.app13401.util.language.changing.LocaleChanger
import com.ralvevex.app13401.util.permission.PermissionHelper
import com.ralvevex.app13401.util.popup.PopupService
import com.ralvevex.app13401.view.dialog.ShareDialogHelper
import com.yarolegovich.slidingrootnav.SlideGravity
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder

import java.util.Locale

import kotlinx.android.synthetic.main.activity_menu.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

class MenuActivity : BasePresenterActivity(), MenuContract.View {
	
	/**
	 * Created first in onCreate and also returned as presenter for the base class.
	 */
	private lateinit var menuPresenter: MenuPresenter
	/**
	 * Assigned only by the init*Menu methods; the private setter keeps callers from swapping it,
	 * and reading it before initDrawer throws.
	 */
	override lateinit var navigationController: NavigationControllerImpl
		private set
	/**
	 * Holds the helper from requestPermission until its result arrives, then is cleared so a later
	 * result is not sent to a finished request.
	 */
	private var permissionHelper: PermissionHelper? = null
	private lateinit var drawerState: BaseNavigationDrawerState
	override val popupService: PopupService by lazy { PopupService(activity, this) }
	
	/**
	 * Read only when the locale may change; an RTL configuration makes the menu slide in from the
	 * right.
	 */
	private val menuSlidingGravity: SlideGravity
		get() {
			return if (resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL)
				SlideGravity.RIGHT
			else
				SlideGravity.LEFT
		}
	
	override val presenter: BasePresenter
		get() = menuPresenter

	override val activity: AppCompatActivity
		get() = this

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		Timber.d("onCreate")
		// The layout must be set before the synthetic views drawerLayout, drawerContainer and
		// fragmentContainer are used in initDrawer.
		setContentView(R.layout.activity_menu)
		// Must precede initDrawer, because canChangeAppLocale also decides the sliding gravity of
		// the essential menu.
		initPresenter()
		initViewDirection()
		// On an invalid config the drawer is never built, which holds up because finish() inside
		// onCreate sends the activity straight to onDestroy, and that only touches the presenter,
		// which already exists.
		if (handleInvalidAppConfig())
			return
		setInputHiddenAdjustPan(this)
		initDrawer()
		// A null bundle means a fresh launch; on recreation the first item is not opened again
		// over the restored state.
		if (savedInstanceState == null) {
			Timber.d("onCreate, first time")
			// Index 0 is the start screen, so the navigation item list must not be empty here.
			val firstNavigationItem = menuConfigStorage.navigationItems[0]
			navigationController.getDrawerRunnables(firstNavigationItem.type, firstNavigationItem.itemId, false).run()
			// The launch intent may carry notification extras, which navigate on top of the start
			// screen.
			navigationController.handleNotificationIntent(intent)
			popupService.checkAnyTrigger()
		} else {
			Timber.d("onCreate, activity recreated")
		}
		// Runs on both fresh and recreated starts, so the push and chat registration repeat with
		// each creation.
		initTask()
		onRegisterDeviceToken()
	}

	/**
	 * Returns true only after redirecting to the splash screen and finishing, and the caller must
	 * then stop.
	 */
	private fun handleInvalidAppConfig(): Boolean {
		if (!appConfigStorage.isValid()) {
			SplashActivity.start(this)
			finish()
			return true
		}
		return false
	}

	private fun initPresenter() {
		menuPresenter = MenuPresenter(this)
		if (menuPresenter.canChangeAppLocale) {
			LocaleChanger.getInstance().setLocale(this, Locale(menuPresenter.languageCode))
		}
		// Pairs with storeCart in onSaveInstanceState, so a recreated activity gets back the cart
		// saved before.
		menuPresenter.restoreCart()
	}

	// Arabic and Hebrew are laid out right-to-left
	private fun initViewDirection() {
		// Below Android O the decor view keeps its default direction.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Java's Locale reports Hebrew under the legacy language code iw, which is why that
			// code is compared.
			var viewDirection = if (Locale.getDefault().language.equals("ar", ignoreCase = true)
						|| Locale.getDefault().language.equals("iw", ignoreCase = true)) 
				View.LAYOUT_DIRECTION_RTL 
			else 
				View.LAYOUT_DIRECTION_LTR
			window.decorView.layoutDirection = viewDirection
		}
	}
	
	private fun initDrawer() {
		// Each handled branch assigns both navigationController and drawerState.
		when (menuConfigStorage.menuConfig.menuType) {
			MenuType.ESSENTIAL -> initEssentialMenu()
			MenuType.SUBSTANCE -> initSubstanceMenu()
			MenuType.VIOLET_DREAMS -> initVioletMenu()
			else -> {}
		}
	}
	
	private fun initEssentialMenu() {
		// The library wraps the content view, and content taps are disabled while the menu is
		// open.
		val builder = SlidingRootNavBuilder(this)
				.withMenuLayout(R.layout.content_navigation_drawer_blueberry)
				.withContentClickableWhenMenuOpened(false)
		if (menuPresenter.canChangeAppLocale) {
			builder.withGravity(menuSlidingGravity)
		}
		// inject() attaches the menu to the activity's view tree and returns the handle used for
		// both the side menu and the action bar.
		val navigationDrawer = builder.inject()
		// The lambda is a factory the controller calls with a screen's toolbar, so each action bar
		// controller fits the menu style.
		navigationController = NavigationControllerImpl(this, SlidingSideMenu(navigationDrawer),
				{ toolbar: Toolbar, onMenuClosedListener: BaseActionBarController.OnMenuClosedListener ->
					SlidingActionBarController(activity, drawerLayout, navigationDrawer, toolbar,
							menuTemplate, onMenuClosedListener)
				})
		drawerState = BlueberryNavigationDrawerInitializer.init(this, drawerLayout, navigationDrawer)
	}
	
	private fun initSubstanceMenu() {
		// Substance and Violet share the DrawerLayout side menu and action bar controller and
		// differ only in how the drawer state is built.
		navigationController = NavigationControllerImpl(this, DrawerSideMenu(drawerLayout),
				{ toolbar: Toolbar, onMenuClosedListener: BaseActionBarController.OnMenuClosedListener ->
					DrawerActionBarController(activity, drawerLayout, toolbar, menuTemplate, onMenuClosedListener)
				})
		drawerState = SubstanceNavigationDrawerInitializer.init(this, drawerLayout, drawerContainer, fragmentContainer)
	}
	
	private fun initVioletMenu() {
		navigationController = NavigationControllerImpl(this, DrawerSideMenu(drawerLayout),
				{ toolbar: Toolbar, onMenuClosedListener: BaseActionBarController.OnMenuClosedListener ->
					DrawerActionBarController(activity, drawerLayout, toolbar, menuTemplate, onMenuClosedListener)
				})
		drawerState = VioletNavigationDrawerInitializer(this, drawerLayout, drawerContainer).prepareState()
	}
	
	/**
	 * Screens pass their toolbar here, and the factory given in initDrawer builds its controller.
	 */
	override fun initActionBar(toolbar: Toolbar) {
		navigationController.initActionBar(toolbar)
	}
	
	private fun initTask() {
		Timber.d("initTask")
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Null label and icon keep the defaults, so only the recents-screen color changes to
			// brandColor.
			setTaskDescription(ActivityManager.TaskDescription(null, null, brandColor))
		}
	}

	override fun onNewIntent(intent: Intent) {
		super.onNewIntent(intent)
		// When a running instance gets a new intent, its notification extras are handled as in
		// onCreate, without reopening the first item.
		navigationController.handleNotificationIntent(intent)
	}

	override fun onRegisterDeviceToken() {
		Timber.d("onRegisterDeviceToken")
		PushServiceStarter.create().start(this)
		ChatService.tryConnect(this)
	}

	/**
	 * Undoes onRegisterDeviceToken: the presenter drops the device token and chat disconnects.
	 */
	override fun onUnregisterDeviceToken() {
		Timber.d("onUnregisterDeviceToken")
		menuPresenter.requestUnregisterDeviceToken(this)
		ChatService.disconnect(this)
	}
	
	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		Timber.d("onSaveInstanceState")
		// The cart is saved on every state save and read back by restoreCart in initPresenter.
		menuPresenter.storeCart()
	}
	
	override fun onStart() {
		// Registration is paired with the unregister call in onStop, so events are delivered only
		// while the activity is visible; anything posted while it is stopped is not received here.
		// It comes before super.onStart(), which makes the views of the screens opened in onCreate
		// (a chat room opened from a notification posts ChatOpenedEvent there).
		EventBus.getDefault().register(this)
		super.onStart()
		Timber.d("onStart")
		ChatService.tryConnect(this)
	}
	
	override fun onResume() {
		super.onResume()
		Timber.d("onResume")
		// Each resume may show the login dialog and the share dialog, and then refreshes the menu
		// state.
		LoginPopupHelper.showLoginDialogIfNecessary(accountManager, loginPopupConfig, this, this)
		attemptShowShareDialog()
		navigationController.updateMenuState()
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onUnauthorizedReceived(event: UnauthorizedReceivedEvent) {
		Timber.d("onUnauthorizedReceived")
		// Acts only when no account is left; if one still exists the event is ignored.
		if (!accountManager.isAccountExist()) {
			ChatService.disconnect(this)
			navigationController.onUnauthorizedReceived()
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onUpdateMenuAdapterEvent(event: UpdateMenuAdapterEvent) {
		Timber.d("onUpdateMenuAdapterEvent(event = [$event])")
		// The counter is read from unreadMessagesConfig, not from the event, so only the chat
		// item's badge changes.
		drawerState.updateItemCounter(NavigationItem.MenuType.CHAT, unreadMessagesConfig.unreadCounter)
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onChatReceivedEvent(event: ChatMessageReceivedEvent) {
		Timber.d("onChatReceivedEvent(event = [$event])")
		navigationController.onChatMessageReceived()
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onChatOpenedEvent(event: ChatOpenedEvent) {
		Timber.d("onChatOpenedEvent(event = [$event])")
		navigationController.onChatRoomOpened(event.conversationId)
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onShowBlockScreenReceived(event: ShowBlockScreenEvent) {
		Timber.d("onShowBlockScreenReceived")
		// This screen closes and the block screen replaces it.
		finish()
		BlockScreenActivity.start(this)
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onUserLoggedInReceived(event: UserLoggedInEvent) {
		Timber.d("onUserLoggedInReceived(event = [$event])")
		drawerState.refreshUserProfile()
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onUserLoggedOutReceived(event: UserLoggedOutEvent) {
		Timber.d("onUserLoggedOutReceived(event = [$event])")
		drawerState.refreshUserProfile()
		// A private app cannot be used logged out, so logout opens the private login screen and
		// closes this one.
		if (appConfigStorage.isPrivateApp) {
			privateLoginTemplate.startPrivateLoginActivity(this)
			finish()
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onProfileEditReceived(event: ProfileEditEvent) {
		Timber.d("onProfileEditReceived(event = [$event])")
		drawerState.refreshUserProfile()
	}
	
	private fun attemptShowShareDialog() {
		Timber.d("attemptShowShareDialog")
		// Shown only while the app has not been shared and the share session has expired.
		if (!marketingPopupConfig.isShared && marketingPopupConfig.isSessionForShareExpired) {
			ShareDialogHelper(this, marketingPopupConfig, brandColor, appConfigStorage.appSettings.shareConfig.app).show()
		}
	}

	override fun onPause() {
		super.onPause()
		Timber.d("onPause")
		// Hides the keyboard on every pause so it does not stay over the next screen.
		hideKeyboard(this)
	}

	override fun onStop() {
		super.onStop()
		Timber.d("onStop")
		// Pairs with the registration in onStart.
		EventBus.getDefault().unregister(this)
	}

	override fun onDestroy() {
		super.onDestroy()
		Timber.d("onDestroy")
		menuPresenter.onDestroy()
	}
	
	override fun onBackPressed() {
		Timber.d("onBackPressed")
		// The controller returns true when it has handled the press; otherwise the default back
		// behaviour runs.
		if (!navigationController.onBackPressed()) {
			super.onBackPressed()
		}
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
			grantResults: IntArray) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		// Only one pending helper exists; a result with none set is ignored.
		if (permissionHelper != null) {
			permissionHelper!!.onRequestPermissionsResult(requestCode, grantResults)
			permissionHelper = null
		}
	}

	/**
	 * A new request replaces any pending helper, and the next result goes to this one.
	 */
	override fun requestPermission(permissionHelper: PermissionHelper) {
		this.permissionHelper = permissionHelper
		this.permissionHelper!!.attemptRequestPermissions(this)
	}

	companion object {
		
		/**
		 * Starts the menu with a plain intent that carries no notification extras.
		 */
		fun start(context: Context) {
			val intent = Intent(context, MenuActivity::class.java)
			context.startActivity(intent)
		}

		/**
		 * Builds the notification bundle through NavigationControllerImpl from a type and optional
		 * data and extra.
		 */
		fun createNotificationExtras(type: Int, data: String?, extra: String?): Bundle {
			return NavigationControllerImpl.createNotificationExtras(type, data, extra)
		}
	}
}

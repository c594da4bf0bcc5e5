/*
 * Acts as the navigation hub for the menu activity: every screen change goes through here, mostly
 * as fragment replacements in R.id.fragmentContainer, plus a few activity launches for fullscreen
 * media, policies and the image gallery. Drawer items become Runnables from getDrawerRunnables;
 * when they ask for the back stack, the replacement is parked in pendingFragmentRunnable and only
 * performed when onMenuClosed fires after the side menu shuts. Most go* methods call
 * replaceFragment, which first closes the menu and skips the transaction when a visible fragment
 * already holds the same tag. Back stack changes feed updateMenuState, which toggles the action
 * bar drawer from the visible fragment, and notification intents built with
 * createNotificationExtras are routed by handleNotificationIntent.
 */
package com.ralvevex.app13401.activity.menu.navigationcontroller

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.transition.Fade
import androidx.transition.TransitionInflater

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.FullscreenExoVideoPlayerActivity
import com.ralvevex.app13401.activity.FullscreenImageActivity
import com.ralvevex.app13401.activity.fullscreenimagegallery.BaseFullscreenImageGalleryActivity
import com.ralvevex.app13401.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app13401.activity.menu.MenuActivity
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.activity.menu.NavigationController
import com.ralvevex.app13401.activity.menu.actionbarcontroller.BaseActionBarController
import com.ralvevex.app13401.flow.about.policies.PoliciesActivity
import com.ralvevex.app13401.fragment.about.aboutus.BaseAboutUsFragment
import com.ralvevex.app13401.fragment.account.MyAccountFragment
import com.ralvevex.app13401.fragment.account.editprofile.BaseEditProfileFragment
import com.ralvevex.app13401.fragment.account.mysettings.MySettingsFragment
import com.ralvevex.app13401.fragment.addon.BaseAddonFragment
import com.ralvevex.app13401.fragment.booking.additionalservices.VioletBookingAdditionalServicesFragment
import com.ralvevex.app13401.fragment.booking.calendar.fragment.BaseBookingCalendarFragment
import com.ralvevex.app13401.fragment.booking.category.BaseBookingCategoryFragment
import com.ralvevex.app13401.fragment.booking.confirm.BaseBookingConfirmFragment
import com.ralvevex.app13401.fragment.booking.services.BaseBookingServicesFragment
import com.ralvevex.app13401.fragment.changepassword.SubstanceChangePasswordFragment
import com.ralvevex.app13401.fragment.chat.history.BaseChatHistoryFragment
import com.ralvevex.app13401.fragment.chat.room.BaseChatRoomFragment
import com.ralvevex.app13401.fragment.chat.search.BaseChatSearchFragment
import com.ralvevex.app13401.fragment.comments.BaseCommentsFragment
import com.ralvevex.app13401.fragment.events.calendar.BaseEventCalendarFragment
import com.ralvevex.app13401.fragment.events.details.BaseEventDetailsFragment
import com.ralvevex.app13401.fragment.events.list.BaseEventsFragment
import com.ralvevex.app13401.fragment.feed.likes.FeedLikesFragment
import com.ralvevex.app13401.fragment.feed.newpost.BaseNewPostFragment
import com.ralvevex.app13401.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.app13401.fragment.feed.report.ReportFeedFragment
import com.ralvevex.app13401.fragment.gallery.albums.BaseGalleryAlbumsFragment
import com.ralvevex.app13401.fragment.gallery.items.BaseGalleryFilesFragment
import com.ralvevex.app13401.fragment.gallery.pager.BaseGalleryPagerFragment
import com.ralvevex.app13401.fragment.history.myappointmentinfo.BaseMyAppointmentInfoFragment
import com.ralvevex.app13401.fragment.history.mypurchaseinfo.BaseMyPurchaseInfoFragment
import com.ralvevex.app13401.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13401.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app13401.fragment.profile.userprofile.BaseUserProfileFragment
import com.ralvevex.app13401.fragment.shop.WebPaymentApprovedFragment
import com.ralvevex.app13401.fragment.shop.WebPaymentFragment
import com.ralvevex.app13401.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app13401.fragment.shop.finalize.BaseFinalizePurchaseFragment
import com.ralvevex.app13401.fragment.shop.mycart.BaseCartFragment
import com.ralvevex.app13401.fragment.shop.productdetails.BlueberryProductDetailsFragment
import com.ralvevex.app13401.fragment.shop.productdetails.aboutproduct.BaseAboutProductFragment
import com.ralvevex.app13401.fragment.shop.productlist.BaseProductListFragment
import com.ralvevex.app13401.fragment.shop.subproduct.BlueberryIngredientsListFragment
import com.ralvevex.app13401.model.account.usermodel.User
import com.ralvevex.app13401.model.booking.CalendarItem
import com.ralvevex.app13401.model.booking.bookingservice.BookingService
import com.ralvevex.app13401.model.chat.ChatInitialMessage
import com.ralvevex.app13401.model.chat.chatconversationdata.chatRoomWithAdmin
import com.ralvevex.app13401.model.chat.chatconversationdata.existedChatRoomWithUser
import com.ralvevex.app13401.model.chat.chatconversationdata.initialChatRoomWithUser
import com.ralvevex.app13401.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13401.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13401.model.chat.search.chatconversation.fromMessage
import com.ralvevex.app13401.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app13401.model.eventbus.chat.UpdateMenuAdapterEvent
import com.ralvevex.app13401.model.feed.FeedModel
import com.ralvevex.app13401.model.file.geekFile.GeekFile
import com.ralvevex.app13401.model.gallery.Album
import com.ralvevex.app13401.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13401.model.settings.NavigationItem
import com.ralvevex.app13401.model.settings.NavigationItem.MenuType
import com.ralvevex.app13401.model.shop.ShopCategoryModel
import com.ralvevex.app13401.model.shop.productdetails.Description
import com.ralvevex.app13401.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13401.util.clearCookies
import com.ralvevex.app13401.util.compareTag
import com.ralvevex.app13401.util.listener.OnBackPressListener
import com.ralvevex.app13401.view.dialog.RateDialogHelper

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

/**
 * The constructor needs a MenuActivity, whose support FragmentManager all transactions use and
 * which also serves as the MenuController. The action bar controller is not built here: the
 * factory lambda runs only in initActionBar, once a Toolbar exists, and receives this instance as
 * its OnMenuClosedListener.
 */
class NavigationControllerImpl(val activity: MenuActivity,
                               private val sideMenu: SideMenu,
                               private val createActionBarController: (Toolbar, BaseActionBarController.OnMenuClosedListener) -> BaseActionBarController)
    : NavigationController, FragmentManager.OnBackStackChangedListener, BaseActionBarController.OnMenuClosedListener {

    companion object {
        private val TAG = NavigationControllerImpl::class.java.simpleName
        /**
         * These keys are shared by createNotificationExtras and handleNotificationIntent, so both
         * sides must keep using the same constants.
         */
        private const val NOTIFICATION_TYPE_EXTRA = "NOTIFICATION_TYPE_EXTRA"
        /**
         * Returned by getInt when the intent carries no type, which routes the intent to
         * handleNotificationDefaultType instead of a profile or feed screen.
         */
        private const val NOTIFICATION_TYPE_DEFAULT_VALUE = -1
        private const val NOTIFICATION_DATA = "NOTIFICATION_DATA"
        private const val NOTIFICATION_ID = "NOTIFICATION_ID"

        /**
         * Builds the extras that handleNotificationIntent reads back. data and id may be null;
         * they are stored as null strings and only logged on the reading side.
         */
        fun createNotificationExtras(type: Int, data: String?, id: String?): Bundle {
            val bundle = Bundle()
            bundle.putInt(NOTIFICATION_TYPE_EXTRA, type)
            bundle.putString(NOTIFICATION_DATA, data)
            bundle.putString(NOTIFICATION_ID, id)
            return bundle
        }
    }

    /**
     * The activity is used both as the host and as the MenuController that supplies templates,
     * configs, the account manager and the popup service.
     */
    private val menuController: MenuController = activity
    private val fragmentManager = activity.supportFragmentManager
    /**
     * Both transitions are inflated once per controller and the same instances are assigned to
     * every fragment that takes part in a shared-element transition.
     */
    private val fragmentTransition = TransitionInflater.from(activity).inflateTransition(R.transition.image_shared_element_transition)
    private val fragmentBackTransition = TransitionInflater.from(activity).inflateTransition(R.transition.image_shared_element_back_transition)
    /**
     * Stays null until initActionBar runs, so updateMenuState uses safe calls and does nothing to
     * the action bar before then.
     */
    private var actionBarController: BaseActionBarController? = null
    /**
     * Holds at most one deferred drawer navigation. A second drawer selection before the menu
     * closes overwrites the first, and onMenuClosed clears it after running it.
     */
    private var pendingFragmentRunnable: Runnable? = null
    /**
     * Holds the last fragment passed to replaceFragment. Back stack pops and the two transition
     * methods do not update it, so it may not be the fragment currently on screen.
     */
    private var currentFragment: Fragment? = null

    /**
     * Registering here means every later push or pop, including the commits made by this class,
     * triggers updateMenuState. Popups are loaded from the stored app config before any drawer
     * runnable can call runPopupIfNeed.
     */
    init {
        fragmentManager.addOnBackStackChangedListener(this)
        menuController.popupService.updatePopups(menuController.appConfigStorage.appPopups)
    }

    /**
     * Must be called before drawer toggling can take effect. Calling it again replaces the
     * controller that updateMenuState drives.
     */
    fun initActionBar(toolbar: Toolbar) {
        actionBarController = createActionBarController.invoke(toolbar, this)
    }

    /**
     * Reads the container directly rather than the currentFragment field. When any of the three
     * chat screens is showing, no UpdateMenuAdapterEvent is posted; otherwise the menu adapter is
     * told to refresh for the new message.
     */
    fun onChatMessageReceived() {
        var currentFragment: Fragment? = fragmentManager.findFragmentById(R.id.fragmentContainer)
        if (currentFragment !is BaseChatHistoryFragment && currentFragment !is BaseChatSearchFragment && currentFragment !is BaseChatRoomFragment)
            EventBus.getDefault().post(UpdateMenuAdapterEvent())
    }

    /**
     * Acts only when a chat room fragment is in the container. The unread entry is removed only
     * for a non-null id, but the refresh event is posted in both cases.
     */
    fun onChatRoomOpened(conversationId: String?) {
        if (fragmentManager.findFragmentById(R.id.fragmentContainer) is BaseChatRoomFragment) {
            if (conversationId != null) {
                menuController.unreadMessagesConfig.removeUnreadChat(conversationId)
            }
            EventBus.getDefault().post(UpdateMenuAdapterEvent())
        }
    }

    /**
     * Runs after each committed push or pop, so the drawer state follows whichever fragment became
     * visible.
     */
    override fun onBackStackChanged() {
        Timber.d("onBackStackChanged")
        updateMenuState()
    }

    /**
     * Only fragments implementing OnDrawerOptionEnabled change the drawer. For any other fragment
     * the action bar keeps its previous on or off state and the options menu is not invalidated.
     */
    fun updateMenuState() {
        val fragment = fragmentManager.findFragmentById(R.id.fragmentContainer)
        if (fragment is OnDrawerOptionEnabled) {
            Timber.d("updateMenuState, instanceof OnDrawerOptionEnabled")
            if (fragment.isDrawerEnabled()) {
                actionBarController?.turnOn()
            } else {
                actionBarController?.turnOff()
            }
            activity.invalidateOptionsMenu()
        }
    }

    /**
     * Returns the work without running it, so the caller decides when to run it. Each runnable
     * opens its screen through openDrawerFragment and then asks the popup service whether a popup
     * belongs to that menu type. itemId is used only by ADDONS, and addToBackStack also decides
     * whether the replacement waits for the menu to close.
     */
    override fun getDrawerRunnables(type: NavigationItem.MenuType, itemId: Int, addToBackStack: Boolean): Runnable {
        return when (type) {
            MenuType.FEED -> object : Runnable {
                override fun run() {
                    openDrawerFragment(menuController.feedTemplate.createFeedFragment(), addToBackStack, BaseNewsFeedFragment.TAG)
                    menuController.popupService.runPopupIfNeed(type)
                }
            }
            MenuType.SHOP -> object : Runnable {
                override fun run() {
                    openDrawerFragment(menuController.shopTemplate.createCategoriesFragment(), addToBackStack, BaseShopCategoriesFragment.TAG)
                    menuController.popupService.runPopupIfNeed(type)
                }
            }
            MenuType.MY_ACCOUNT -> object : Runnable {
                override fun run() {
                    openDrawerFragment(menuController.mainTemplate.createMyProfileFragment(), addToBackStack, BaseMyProfileFragment.TAG)
                    menuController.popupService.runPopupIfNeed(type)
                }
            }
            MenuType.ABOUT -> object : Runnable {
                override fun run() {
                    openDrawerFragment(menuController.mainTemplate.createAboutUsFragment(menuController.appId),
                            addToBackStack, BaseAboutUsFragment.TAG)
                    menuController.popupService.runPopupIfNeed(type)
                }
            }
            MenuType.GALLERY -> object : Runnable {
                override fun run() {
                    // The app setting picks between the album list and a flat file list. Passing
                    // null to createGalleryFilesFragment means no specific album, unlike
                    // goGalleryAlbum.
                    if (menuController.appConfigStorage.appSettings.isAlbumsOnlyShown()) {
                        openDrawerFragment(menuController.galleryTemplate.createGalleryAlbumsFragment(), addToBackStack, BaseGalleryAlbumsFragment.TAG)
                    } else {
                        openDrawerFragment(menuController.galleryTemplate.createGalleryFilesFragment(null), addToBackStack, BaseGalleryFilesFragment.TAG)
                    }
                    menuController.popupService.runPopupIfNeed(type)
                }
            }
            MenuType.CHAT -> object : Runnable {
                override fun run() {
                    openDrawerFragment(menuController.mainTemplate.createChatHistoryFragment(), addToBackStack, BaseChatHistoryFragment.TAG)
                    menuController.popupService.runPopupIfNeed(type)
                }
            }
            MenuType.MY_SETTINGS -> object : Runnable {
                override fun run() {
                    openDrawerFragment(MySettingsFragment.newInstance(), addToBackStack, MySettingsFragment.TAG)
                    menuController.popupService.runPopupIfNeed(type)
                }
            }
            MenuType.BOOKING -> object : Runnable {
                override fun run() {
                    openDrawerFragment(menuController.bookingTemplate.createCategoryFragment(), addToBackStack, BaseBookingCategoryFragment.TAG)
                    menuController.popupService.runPopupIfNeed(type)
                }
            }
            MenuType.EVENTS -> object : Runnable {
                override fun run() {
                    openDrawerFragment(menuController.mainTemplate.createEventsFragment(), addToBackStack, BaseEventsFragment.TAG)
                    menuController.popupService.runPopupIfNeed(type)
                }
            }
            MenuType.ADDONS -> object : Runnable {
                override fun run() {
                    // All addon items share BaseAddonFragment.TAG, but isFragmentExist never
                    // treats an addon fragment as already shown, so switching between addon items
                    // always replaces the screen.
                    openDrawerFragment(menuController.mainTemplate.createAddonFragment(itemId), addToBackStack, BaseAddonFragment.TAG)
                    menuController.popupService.runPopupIfNeed(type)
                }
            }
            // Thrown while the runnable is being built, not when it runs, so a TOURS item fails as
            // soon as the caller asks for its runnable.
            MenuType.TOURS -> throw IllegalArgumentException("Unexpected type TOURS")
        }
    }

    // With back stack, the replacement waits until the side menu has closed (see onMenuClosed)
    private fun openDrawerFragment(fragment: Fragment, checkStack: Boolean, tag: String) {
        // The deferred runnable captures fragment and tag now but checks for an existing tag only
        // when it runs, which is after the menu has closed.
        if (checkStack) {
            pendingFragmentRunnable = object : Runnable {
                override fun run() {
                    replaceFragment(fragment, true, tag, checkStack)
                }
            }
            // Closing the menu leads to onMenuClosed, which runs the pending runnable. The
            // replacement inside then sets isMenuOpen to false a second time.
            sideMenu.isMenuOpen = false
        } else {
            // Without back stack the replacement happens at once and skips the visible-tag check,
            // so selecting the current item again still creates a new fragment.
            replaceFragment(fragment, false, tag, checkStack)
        }
    }

    /**
     * Like the FEED drawer entry, but it is pushed onto the back stack at once instead of waiting
     * for the menu to close.
     */
    private fun goFeed() {
        Timber.d("goFeed()")
        replaceFragment(menuController.feedTemplate.createFeedFragment(), true, BaseNewsFeedFragment.TAG, true)
        menuController.popupService.runPopupIfNeed(MenuType.FEED)
    }

    /**
     * The profile fragment is created with 1 here and with 2 in goMyBookings. Because checkStack
     * is true, nothing happens while a BaseMyProfileFragment is already visible, whatever it
     * currently shows.
     */
    private fun goMyPurchases() {
        Timber.d("goMyPurchases")
        replaceFragment(menuController.mainTemplate.createMyProfileFragment(1), true, BaseMyProfileFragment.TAG, true)
    }


    private fun goMyBookings() {
        Timber.d("goMyBookings")
        replaceFragment(menuController.mainTemplate.createMyProfileFragment(2), true, BaseMyProfileFragment.TAG, true)
    }

    override fun goMyCart() {
        Timber.d("goMyCart")
        replaceFragment(menuController.shopTemplate.createCartFragment(), true, BaseCartFragment.TAG, true)
    }

    /**
     * A null intent, or one without extras, is ignored. Types outside 0 to 8 and the default value
     * fall through the when and do nothing.
     */
    fun handleNotificationIntent(intent: Intent?) {
        if (intent != null && intent.extras != null) {
            val extras = intent.extras!!
            // Example: an intent built with createNotificationExtras(4, data, id) yields type 4
            // and opens goMyBookings, while an intent without this key yields -1 and is handled by
            // its action.
            val type = extras.getInt(NOTIFICATION_TYPE_EXTRA, NOTIFICATION_TYPE_DEFAULT_VALUE)
            val data = extras.getString(NOTIFICATION_DATA)
            val notificationId = extras.getString(NOTIFICATION_ID)
            Timber.d("handleNotificationIntent, type=$type, data=$data, id=$notificationId")
            when (type) {
                0, 1, 2, 3 -> goMyPurchases()
                4, 5, 6, 8 -> goMyBookings()
                7 -> goFeed()
                NOTIFICATION_TYPE_DEFAULT_VALUE -> handleNotificationDefaultType(intent)
            }
        }
    }

    private fun handleNotificationDefaultType(intent: Intent) {
        when (intent.action) {
            "ACTION_CHAT_NOTIFICATION_OPENED" -> {
                Timber.v("ACTION_CHAT_NOTIFICATION_OPENED")
                // Requires the extra to be present and to be a ChatMessage: the non-null cast
                // throws when the extra is missing or has another type. fromMessage turns the
                // message into the conversation model that goExistedChatRoom expects.
                val message = intent.getParcelableExtra<Parcelable>("CHAT_MESSAGE_EXTRA") as ChatMessage
                goExistedChatRoom(fromMessage(message))
            }
            else -> Timber.v("handleNotificationIntent, action ${intent.action}")
        }
    }

    /**
     * When the visible fragment's tag matches one of the listed screens, that screen is popped
     * once before the login screen is pushed. Otherwise the current screen stays under the login
     * fragment.
     */
    fun onUnauthorizedReceived() {
        Timber.d("onUnauthorizedReceived")
        fragmentManager.findFragmentById(R.id.fragmentContainer)?.let { fragment ->
            (fragment.tag ?: "").run {
                // fragment.tag may be null, so an empty string is compared instead. Without this,
                // an untagged fragment would not reach compareTag at all.
                if (compareTag(this,
                                MyAccountFragment.TAG,
                                BaseMyProfileFragment.TAG,
                                BaseUserProfileFragment.TAG,
                                BaseChatHistoryFragment.TAG,
                                BaseChatRoomFragment.TAG,
                                BaseBookingCategoryFragment.TAG,
                                BaseBookingCalendarFragment.TAG,
                                BaseEventCalendarFragment.TAG)) {
                    fragmentManager.popBackStack()
                }
            }
        }
        // Runs whether or not a fragment was popped, and even when the container is empty.
        goLoginSignIn()
    }

    /**
     * Returns without doing anything unless the activity is at least STARTED. Otherwise it queues
     * one asynchronous pop per current back stack entry. Example: with 3 entries, three pops are
     * queued and the container ends with the fragment that was committed without back stack.
     */
    override fun goHomePage() {
        Timber.d("goHomePage")
        if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
        activity.invalidateOptionsMenu()
        for (i in 0 until fragmentManager.backStackEntryCount) {
            fragmentManager.popBackStack()
        }
    }

    override fun goPdfView(pdfFileName: String, title: String) {
        Timber.d("goPdfView, pdfFileName $pdfFileName")
        PoliciesActivity.start(activity, pdfFileName, title)
    }

    /**
     * A null loggedUserId means no signed-in user, so every id then opens the other-user profile
     * screen. Only an exact match with the signed-in id opens the own profile.
     */
    override fun goProfile(profileId: Int) {
        val myId = menuController.loggedUserId
        Timber.d("goProfile, profileId $profileId, myId $myId")
        if (myId != null && profileId == myId) {
            replaceFragment(menuController.mainTemplate.createMyProfileFragment(), true, BaseMyProfileFragment.TAG, true)
        } else {
            replaceFragment(menuController.mainTemplate.createUserProfileFragment(profileId), true, BaseUserProfileFragment.TAG, true)
        }
    }

    /**
     * Chooses between the two profile screens exactly as goProfile does, using plain
     * replaceFragment.
     */
    override fun goProfileWithTransition(userPhoto: ImageView, profileId: Int) {
        val myId = menuController.loggedUserId
        Timber.d("goProfileWithTransition, profileId $profileId, myId $myId")
        if (myId != null && profileId == myId) {
            replaceFragment(menuController.mainTemplate.createMyProfileFragment(), true, BaseMyProfileFragment.TAG, true)
        } else {
            replaceFragment(menuController.mainTemplate.createUserProfileFragment(profileId), true, BaseUserProfileFragment.TAG, true)
        }
    }

    override fun goEditProfile() {
        Timber.d("goEditProfile")
        replaceFragment(menuController.mainTemplate.createEditProfileFragment(), true, BaseEditProfileFragment.TAG, true)
    }

    override fun goChangePassword() {
        Timber.d("goChangePassword")
        replaceFragment(SubstanceChangePasswordFragment.newInstance(),
                true, SubstanceChangePasswordFragment.TAG, true)
    }

    /**
     * Both after-login variants reuse MyAccountFragment.TAG, so each does nothing while any
     * MyAccountFragment is visible.
     */
    override fun goEditProfileAfterLogin() {
        Timber.d("goEditProfileAfterLogin")
        replaceFragment(MyAccountFragment.newEditProfileInstance(),
                true, MyAccountFragment.TAG, true)
    }

    override fun goMySettings() {
        Timber.d("goMySettings")
        replaceFragment(MySettingsFragment.newInstance(), true, MySettingsFragment.TAG, true)
    }

    override fun goMySettingsAfterLogin() {
        Timber.d("goMySettingsAfterLogin")
        replaceFragment(MyAccountFragment.newMySettingsInstance(),
                true, MyAccountFragment.TAG, true)
    }

    /**
     * An existing token means a stored session: the user is logged out first and the login variant
     * is shown. Without a token the sign-in variant is shown.
     */
    override fun goLoginSignIn() {
        Timber.d("goLoginSignIn")
        if (menuController.accountManager.isTokenExist()) {
            LoggedUserSessionHelper.logOutUser(menuController.accountManager)
            replaceFragment(MyAccountFragment.newLoginInstance(), true, MyAccountFragment.TAG, true)
        } else {
            replaceFragment(MyAccountFragment.newSignInInstance(), true, MyAccountFragment.TAG, true)
        }
    }

    /**
     * Only clears cookies and asks the controller to unregister the device token; no screen change
     * is made here.
     */
    override fun goLogOut() {
        Timber.d("goLogOut")
        clearCookies(activity)
        menuController.onUnregisterDeviceToken()
    }

    override fun goNewPost() {
        Timber.d("goNewPost")
        replaceFragment(menuController.feedTemplate.createNewPostFragment(), true, BaseNewPostFragment.TAG, true)
    }

    /**
     * Editing shares the new-post tag, so the call is skipped while either a new-post or an
     * edit-post screen is visible.
     */
    override fun goEditPost(feed: FeedModel) {
        Timber.d("goEditPost, feed $feed")
        replaceFragment(menuController.feedTemplate.createEditPostFragment(feed), true, BaseNewPostFragment.TAG, true)
    }

    override fun goComments(feedModel: FeedModel) {
        Timber.d("goComments, feedModel $feedModel")
        replaceFragment(menuController.feedTemplate.createCommentsFragment(feedModel), true, BaseCommentsFragment.TAG, true)
    }

    /**
     * Feed and gallery comments share BaseCommentsFragment.TAG, so while one comments screen is
     * visible, opening the other kind is skipped.
     */
    override fun goComments(galleryItem: AlbumFile) {
        Timber.d("goComments, galleryItem $galleryItem")
        replaceFragment(menuController.galleryTemplate.createCommentsFragment(galleryItem), true, BaseCommentsFragment.TAG, true)
    }

    override fun goFeedReport(feedId: Int) {
        Timber.d("goFeedReport, $feedId")
        replaceFragment(ReportFeedFragment.newInstance(feedId), true, ReportFeedFragment.TAG, true)
    }

    override fun goFeedLikes(feedId: Int) {
        Timber.d("goFeedLikes, feedId $feedId")
        replaceFragment(FeedLikesFragment.newInstance(feedId), true, FeedLikesFragment.TAG, true)
    }

    /**
     * The image is prefetched before the fullscreen activity starts, so the load is already under
     * way when that activity opens.
     */
    override fun goImageFullScreen(sharedImage: ImageView, imageName: String) {
        Timber.d("goImageFullScreen, imageName $imageName")
        menuController.imageDownloader.prefetchArtyGeekImage(imageName)
        FullscreenImageActivity.start(activity, sharedImage, imageName)
    }

    override fun goVideoFullScreen(sharedImage: ImageView, imageName: String?, videoName: String) {
        Timber.d("goVideoFullScreen, imageName $imageName, videoName $videoName")
        menuController.imageDownloader.prefetchArtyGeekImage(imageName)
        FullscreenExoVideoPlayerActivity.start(activity, sharedImage, imageName, videoName)
    }

    /**
     * With subcategories, another categories screen is pushed under a tag that ends in the
     * category id, so each level gets its own tag. Example: category 12 gets
     * BaseShopCategoriesFragment.TAG + "12", which differs from the root tag and lets it open from
     * the root list. Without subcategories the product list is shown instead.
     */
    override fun goShopCategory(category: ShopCategoryModel) {
        Timber.d("goShopCategory, $category")
        // The run block maps the category to itself when it has subcategories and to null
        // otherwise, so let and the early return happen only in the first case.
        category.run { if (isAnySubCategory()) this else null }?.let {
            replaceFragment(menuController.shopTemplate.createCategoriesFragment(category),
                    true, BaseShopCategoriesFragment.TAG + category.id, true)
            return
        }
        replaceFragment(menuController.shopTemplate.createProductListFragment(category),
                true, BaseProductListFragment.TAG, true)
    }

    override fun goShopCategory() {
        replaceFragment(menuController.shopTemplate.createCategoriesFragment(), true, BaseShopCategoriesFragment.TAG, true)
    }

    override fun goAboutProduct(aboutProductModelList: List<Description>) {
        replaceFragment(menuController.shopTemplate.createAboutProductFragment(aboutProductModelList), true, BaseAboutProductFragment.TAG, true)
    }

    /**
     * The intent is built by the shop template. With a shared image, the activity is started with
     * the options from BaseFullscreenImageGalleryActivity; with null it starts without them.
     */
    override fun goFullScreenGallery(sharedImage: ImageView?, files: List<GeekFile>, position: Int) {
        Timber.d("goFullScreenGallery, $files, position $position")
        val intent = menuController.shopTemplate.createFullscreenImageGalleryIntent(activity, files, position)
        if (sharedImage != null) {
            activity.startActivity(intent, BaseFullscreenImageGalleryActivity.createActivityOptions(sharedImage))
        } else {
            activity.startActivity(intent)
        }
    }

    /**
     * This is the only go method that passes checkStack as false, so product details are replaced
     * even when a details screen is already visible, still with a back stack entry.
     */
    override fun goProductDetails(id: Int) {
        replaceFragment(menuController.shopTemplate.createProductDetailsFragment(id)
                , true,
                BlueberryProductDetailsFragment.TAG, false)
    }

    override fun goSubProducts(product: ProductModel) {
        Timber.d("goSubProducts(product, subProducts)")
        replaceFragment(menuController.shopTemplate.createIngredientsListFragment(product), true, BlueberryIngredientsListFragment.TAG, true)
    }

    override fun goFinalize() {
        Timber.d("goFinalize")
        replaceFragment(menuController.shopTemplate.createFinalizePurchaseFragment(menuController.productCartManager.cart()), true, BaseFinalizePurchaseFragment.TAG, true)
    }

    override fun goWebPayment(url: String, fromShop: Boolean) {
        Timber.d("goWebPayment $url")
        replaceFragment(WebPaymentFragment.newInstance(url, fromShop), true, WebPaymentFragment.TAG, true)
    }

    override fun goWebPaymentApproved(fromShop: Boolean) {
        Timber.d("goWebPaymentApproved")
        replaceFragment(WebPaymentApprovedFragment.newInstance(fromShop), true, WebPaymentApprovedFragment.TAG, true)
    }

    override fun goGalleryAlbum(album: Album) {
        Timber.d("goGalleryAlbum, $album")
        replaceFragment(menuController.galleryTemplate.createGalleryFilesFragment(album),
                true, BaseGalleryFilesFragment.TAG, true)
    }

    /**
     * Uses the gallery variant, which also sets exit transitions on currentFragment, so the shared
     * image animates from the grid into the pager.
     */
    override fun goGalleryItem(sharedImage: ImageView, items: List<AlbumFile>, position: Int) {
        Timber.d("goGalleryItem, position $position")
        replaceFragmentWithTransitionForGallery(menuController.galleryTemplate.createGalleryPagerFragment(items, position),
                BaseGalleryPagerFragment.TAG, sharedImage)
    }

    /**
     * Delegates with no initial message.
     */
    override fun goAdminChatRoom() {
        Timber.d("goAdminChatRoom")
        goAdminChatRoom(null)
    }

    /**
     * The room title comes from the SUPPORT string resource, and the optional initial message is
     * handed to chatRoomWithAdmin.
     */
    override fun goAdminChatRoom(initialMessage: ChatInitialMessage?) {
        Timber.d("goAdminChatRoom <$initialMessage>")
        chatRoomWithAdmin(activity.getString(R.string.SUPPORT), initialMessage).run {
            replaceFragment(menuController.mainTemplate.createChatRoomFragment(this), true, BaseChatRoomFragment.TAG, true)
        }
    }

    override fun goChatSearch() {
        Timber.d("goChatSearch")
        replaceFragment(menuController.mainTemplate.createChatSearchFragment(), true, BaseChatSearchFragment.TAG, true)
    }

    override fun goInitialChatRoom(user: NewUserConversationModel) {
        Timber.d("goInitialChatRoom, $user")
        initialChatRoomWithUser(user).run {
            replaceFragment(menuController.mainTemplate.createChatRoomFragment(this), true, BaseChatRoomFragment.TAG, true)
        }
    }

    override fun goInitialChatRoom(user: User) {
        Timber.d("goInitialChatRoom, $user")
        initialChatRoomWithUser(user).run {
            replaceFragment(menuController.mainTemplate.createChatRoomFragment(this), true, BaseChatRoomFragment.TAG, true)
        }
    }

    /**
     * All chat room entry points share BaseChatRoomFragment.TAG, so none of them opens while a
     * chat room is visible, even for another conversation.
     */
    override fun goExistedChatRoom(conversation: ChatConversationModel) {
        Timber.d("goExistedChatRoom, $conversation")
        existedChatRoomWithUser(conversation, "Support").run {
            replaceFragment(menuController.mainTemplate.createChatRoomFragment(this), true, BaseChatRoomFragment.TAG, true)
        }
    }

    override fun goAppointmentInfo(id: Int) {
        Timber.d("goAppointmentInfo, $id")
        replaceFragment(menuController.mainTemplate.createMyAppointmentInfoFragment(id), true, BaseMyAppointmentInfoFragment.TAG, true)
    }

    override fun goPurchaseInfo(id: Int) {
        Timber.d("goPurchaseInfo, $id")
        replaceFragment(menuController.mainTemplate.createMyPurchaseInfoFragment(id), true, BaseMyPurchaseInfoFragment.TAG, true)
    }

    /**
     * eventId must not be null: the !! in the log message throws NullPointerException before any
     * fragment is created.
     */
    override fun goEventDetails(eventId: Long?) {
        Timber.d("goEventDetails, eventId = ${eventId!!}")
        replaceFragment(menuController.mainTemplate.createEventDetailsFragment(eventId), true, BaseEventDetailsFragment.TAG, true)
    }

    override fun goEventsCalendar() {
        Timber.d("goEventsCalendar")
        replaceFragment(menuController.mainTemplate.createEventCalendarFragment(), true, BaseEventCalendarFragment.TAG, true)
    }

    /**
     * The counter is incremented on every call, before the check, so each attempt counts even when
     * no dialog appears. The dialog is shown only when the config reports not rated and the
     * counter threshold reached.
     */
    override fun attemptShowRateDialog() {
        Timber.d("attemptShowRateDialog")
        val config = menuController.marketingPopupConfig
        config.incrementTillRateCounter()
        if (!config.isRated() && config.isCounterForRateReached()) {
            RateDialogHelper(activity, config, menuController.brandColor).show()
        }
    }

    override fun goBookingServices(categoryId: Int, categoryName: String) {
        Timber.d("goBookingServices, categoryId = $categoryId")
        replaceFragment(menuController.bookingTemplate.createServicesFragment(categoryId, categoryName),
                true, BaseBookingServicesFragment.TAG, true)
    }

    override fun goBookingAdditionalServices(bookingService: BookingService) {
        Timber.d("goBookingAdditionalServices, bookingService = $bookingService")
        replaceFragment(VioletBookingAdditionalServicesFragment.newInstance(bookingService),
                true, VioletBookingAdditionalServicesFragment.TAG, true)
    }

    override fun goBookingCalendar(serviceId: Int, categoryName: String, description: String?, additionalServiceIds: List<Int>) {
        Timber.d("goBookingCalendar, serviceId = $serviceId, additionalServiceIds = $additionalServiceIds")
        replaceFragment(menuController.bookingTemplate.createCalendarFragment(serviceId, categoryName, description, additionalServiceIds),
                true, BaseBookingCalendarFragment.TAG, true)
    }

    override fun goBookingConfirm(calendarItem: CalendarItem, selectedStaffId: Int) {
        Timber.d("goBookingConfirm")
        replaceFragment(menuController.bookingTemplate.createConfirmationFragment(calendarItem, selectedStaffId),
                true, BaseBookingConfirmFragment.TAG, true)
    }

    /**
     * Uses the same sequence as the system back key. The Boolean result is dropped, so when
     * nothing handles it, nothing happens.
     */
    override fun goBack() {
        Timber.d("goBack")
        onBackPressed()
    }

    /**
     * Called by the action bar controller once the side menu has closed. When a drawer navigation
     * is pending, it runs now.
     */
    override fun onMenuClosed() {
        Timber.d("onDrawerClosed")
        // Inside the block the receiver is the Runnable, so run() is the Runnable's own run. The
        // field is cleared afterwards, so each pending navigation runs at most once.
        pendingFragmentRunnable?.run {
            run()
            pendingFragmentRunnable = null
        }
    }

    /**
     * checkStack controls only the visible-tag check and addToBackStack only the back stack entry.
     * The back stack entry is named after the fragment tag.
     */
    private fun replaceFragment(fragment: Fragment, addToBackStack: Boolean, tag: String, checkStack: Boolean) {
        // Closed on every call, including calls that return early, so a navigation request always
        // dismisses the side menu.
        sideMenu.isMenuOpen = false
        // Example: goCart while BaseCartFragment.TAG is visible returns here without a transaction
        // and keeps currentFragment unchanged.
        if (checkStack && isFragmentExist(tag)) {
            return
        }
        // Set before the commit, so the gallery transition later treats this fragment as the
        // outgoing one.
        currentFragment = fragment
        val transaction = fragmentManager.beginTransaction()
        if (addToBackStack) {
            transaction.addToBackStack(tag)
        }
        // commitAllowingStateLoss does not throw when called after the activity saved its state,
        // such as when a notification intent arrives late. The transaction may then be lost if the
        // activity is recreated.
        transaction.replace(R.id.fragmentContainer, fragment, tag).commitAllowingStateLoss()
    }

    /**
     * Assigns the shared transition for enter and return, and fades for the plain enter and exit.
     * The shared view needs a transitionName, which addSharedElement uses to match the target view
     * in the new fragment.
     */
    private fun replaceFragmentWithTransition(fragment: Fragment, tag: String, sharedView: View) {
        sideMenu.isMenuOpen = false
        if (isFragmentExist(tag)) {
            return
        }
        fragment.sharedElementEnterTransition = fragmentTransition
        fragment.enterTransition = Fade()
        fragment.exitTransition = Fade()
        fragment.sharedElementReturnTransition = fragmentTransition
        // Reordering is allowed so the FragmentManager can optimize the transaction, which
        // shared-element transitions rely on. These transitions always add a back stack entry.
        fragmentManager.beginTransaction().setReorderingAllowed(true)
                .addSharedElement(sharedView, sharedView.transitionName)
                .replace(R.id.fragmentContainer, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss()
    }

    /**
     * Unlike the general transition method, the pager uses the back transition as its own enter
     * and shared return transition.
     */
    private fun replaceFragmentWithTransitionForGallery(fragment: Fragment, tag: String, sharedView: View) {
        sideMenu.isMenuOpen = false
        if (isFragmentExist(tag)) {
            return
        }
        // Sets return and exit transitions on the outgoing fragment. When nothing has gone through
        // replaceFragment yet, currentFragment is null and only the new fragment gets transitions.
        currentFragment?.run {
            sharedElementReturnTransition = fragmentTransition
            exitTransition = fragmentBackTransition
        }
        fragment.sharedElementEnterTransition = fragmentTransition
        fragment.enterTransition = fragmentBackTransition
        fragment.sharedElementReturnTransition = fragmentBackTransition
        fragmentManager.beginTransaction().setReorderingAllowed(true)
                .addSharedElement(sharedView, sharedView.transitionName)
                .replace(R.id.fragmentContainer, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss()
    }

    /**
     * Returns true only for a visible fragment with this tag that is not a BaseAddonFragment. A
     * tagged fragment kept on the back stack but not visible does not block a new one with the
     * same tag.
     */
    private fun isFragmentExist(tag: String): Boolean {
        fragmentManager.findFragmentByTag(tag).let { fragment ->
            if (fragment != null
                    && fragment !is BaseAddonFragment
                    && fragment.isVisible) {
                Timber.d("replaceFragment, skip $tag is currently on the screen")
                return true
            }
        }
        return false
    }

    /**
     * Returns true when the press was consumed. The order matters: an open side menu is closed
     * first, then the visible fragment may handle the press, then one back stack entry is popped.
     */
    fun onBackPressed(): Boolean {
        if (sideMenu.isMenuOpen) {
            sideMenu.isMenuOpen = false
            return true
        }
        val fragment = fragmentManager.findFragmentById(R.id.fragmentContainer)
        // A fragment implementing OnBackPressListener that returns false still lets the back stack
        // pop.
        if (fragment is OnBackPressListener && fragment.onBackPressed()) {
            return true
        }
        if (fragmentManager.backStackEntryCount != 0) {
            fragmentManager.popBackStack()
            return true
        }
        // False with an empty back stack lets the caller apply its default back behaviour.
        return false
    }
}

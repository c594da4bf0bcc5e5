/*
 * Declares the navigation actions the menu host offers, one method per destination, grouped by app
 * section: home, gallery, about, feed, cart, chat, account, shop, events, login, booking and
 * payment. Callers pass what the destination needs, such as ids, models or file names. Several
 * methods also take the ImageView the user tapped.
 */
package com.ralvevex.app13401.activity.menu

import android.widget.ImageView

import com.ralvevex.app13401.model.account.usermodel.User
import com.ralvevex.app13401.model.booking.CalendarItem
import com.ralvevex.app13401.model.booking.bookingservice.BookingService
import com.ralvevex.app13401.model.chat.ChatInitialMessage
import com.ralvevex.app13401.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13401.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app13401.model.feed.FeedModel
import com.ralvevex.app13401.model.file.geekFile.GeekFile
import com.ralvevex.app13401.model.gallery.Album
import com.ralvevex.app13401.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13401.model.settings.NavigationItem
import com.ralvevex.app13401.model.shop.ShopCategoryModel
import com.ralvevex.app13401.model.shop.productdetails.Description
import com.ralvevex.app13401.model.shop.productdetails.product.ProductModel

interface NavigationController {
    // Navigation
    fun getDrawerRunnables(type: NavigationItem.MenuType, itemId: Int, addToBackStack: Boolean): Runnable

    fun goBack()
    fun attemptShowRateDialog()
    fun goImageFullScreen(sharedImage: ImageView, imageName: String)
    fun goVideoFullScreen(sharedImage: ImageView, imageName: String?, videoName: String)
    /**
     * Unlike the other full-screen methods, sharedImage may be null here, and position selects the
     * starting item in files.
     */
    fun goFullScreenGallery(sharedImage: ImageView?, files: List<GeekFile>, position: Int)
    fun goPdfView(pdfFileName: String, title: String)
    //HOME_PAGE
    fun goHomePage()
    //GALLERY
    fun goGalleryItem(sharedImage: ImageView, items: List<AlbumFile>, position: Int)
    fun goGalleryAlbum(album: Album)
    /**
     * Overloaded with the FeedModel version below, so gallery files and feed posts both open
     * comments through the same name.
     */
    fun goComments(galleryItem: AlbumFile)
    //ABOUT US
    fun goAboutProduct(aboutProductModelList: List<Description>)
    //FEED
    fun goNewPost()
    fun goEditPost(feed: FeedModel)
    fun goComments(feedModel: FeedModel)
    fun goFeedLikes(feedId: Int)
    fun goFeedReport(feedId: Int)
    fun goProfileWithTransition(userPhoto: ImageView, profileId: Int)
    //MY_CART
    fun goMyCart()
    //CHAT
    fun goChatSearch()
    /**
     * One overload takes a search result model and the other takes a User. Both start a new
     * conversation, while goExistedChatRoom reopens one.
     */
    fun goInitialChatRoom(user: NewUserConversationModel)
    fun goExistedChatRoom(conversation: ChatConversationModel)
    fun goInitialChatRoom(user: User)
    /**
     * The nullable initial message lets callers open the admin chat with or without seeding text.
     * The no-argument overload is also available.
     */
    fun goAdminChatRoom(initialMessage: ChatInitialMessage?)
    fun goAdminChatRoom()
    //MY_ACCOUNT
    fun goEditProfile()
    fun goMySettings()
    //SHOP
    fun goShopCategory()
    fun goSubProducts(product: ProductModel)
    /**
     * The no-argument goShopCategory above takes no category, and this overload opens the given
     * one.
     */
    fun goShopCategory(category: ShopCategoryModel)
    fun goProductDetails(id: Int)
    fun goPurchaseInfo(id: Int)
    //EVENT
    fun goEventDetails(eventId: Long?)
    fun goEventsCalendar()
    fun goEditProfileAfterLogin()
    fun goChangePassword()
    fun goLogOut()
    fun goMySettingsAfterLogin()
    //LOGIN_SIGN_IN
    fun goLoginSignIn()
    fun goProfile(profileId: Int)
    //Booking
    fun goBookingServices(categoryId: Int, categoryName: String)
    fun goBookingAdditionalServices(bookingService: BookingService)
    /**
     * description may be null, and additionalServiceIds can be empty when no extra services were
     * chosen.
     */
    fun goBookingCalendar(serviceId: Int, categoryName: String, description: String?, additionalServiceIds: List<Int>)
    fun goBookingConfirm(calendarItem: CalendarItem, selectedStaffId: Int)
    fun goAppointmentInfo(id: Int)
    //Payment.
    fun goWebPayment(url: String, fromShop: Boolean)
    fun goWebPaymentApproved(fromShop: Boolean)
    fun goFinalize()
}

/*
 * Declares the contract for the main-screen template. The class has no state and no code of its
 * own, so every layout id, icon, drawable, fragment, view holder, decoration and button styling
 * comes from a concrete subclass. Callers ask the template for these pieces instead of building
 * them directly, so one subclass can restyle the feed, events, history, chat, account and profile
 * screens without changing those callers. Int results are values the subclass chooses, and callers
 * use them as the names indicate. Factory results are typed as the imported Base classes, so
 * callers depend only on those base types.
 */
package com.ralvevex.app13401.model.template.abstracttemplate

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckedTextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.activity.base.BaseContract
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.about.aboutus.BaseAboutUsFragment
import com.ralvevex.app13401.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13401.fragment.account.editprofile.BaseEditProfileFragment
import com.ralvevex.app13401.fragment.account.forgotpassword.BaseForgotPasswordFragment
import com.ralvevex.app13401.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app13401.fragment.account.signup.BaseSignUpFragment
import com.ralvevex.app13401.fragment.account.usernamephonesetter.BaseUserDataInputDialog
import com.ralvevex.app13401.fragment.account.websociallogin.WebSocialLoginFragment
import com.ralvevex.app13401.fragment.addon.BaseAddonFragment
import com.ralvevex.app13401.fragment.chat.history.BaseChatHistoryFragment
import com.ralvevex.app13401.fragment.chat.room.BaseChatRoomFragment
import com.ralvevex.app13401.fragment.chat.search.BaseChatSearchFragment
import com.ralvevex.app13401.fragment.events.calendar.BaseEventCalendarFragment
import com.ralvevex.app13401.fragment.events.details.BaseEventDetailsFragment
import com.ralvevex.app13401.fragment.events.list.BaseEventsFragment
import com.ralvevex.app13401.fragment.history.myappointmentinfo.BaseMyAppointmentInfoFragment
import com.ralvevex.app13401.fragment.history.mypurchaseinfo.BaseMyPurchaseInfoFragment
import com.ralvevex.app13401.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app13401.fragment.profile.userprofile.BaseUserProfileFragment
import com.ralvevex.app13401.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app13401.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13401.recycler.holder.chat.message.myfile.BaseMySingleFileMessageViewHolder
import com.ralvevex.app13401.recycler.holder.chat.message.mylocation.BaseMyLocationMessageViewHolder
import com.ralvevex.app13401.recycler.holder.chat.message.mymessage.BaseMyMessageViewHolder
import com.ralvevex.app13401.recycler.holder.chat.message.mysingleaudio.BaseMySingleAudioMessageViewHolder
import com.ralvevex.app13401.recycler.holder.chat.message.mysingleimage.BaseMySingleImageMessageViewHolder
import com.ralvevex.app13401.recycler.holder.chat.message.mysinglevideo.BaseMySingleVideoMessageViewHolder
import com.ralvevex.app13401.recycler.holder.chat.message.somebodyfile.BaseSomebodySingleFileMessageViewHolder
import com.ralvevex.app13401.recycler.holder.chat.message.somebodylocation.BaseSomebodyLocationMessageViewHolder
import com.ralvevex.app13401.recycler.holder.chat.message.somebodysingleaudio.BaseSomebodySingleAudioMessageViewHolder
import com.ralvevex.app13401.recycler.holder.chat.message.somebodysingleimage.BaseSomebodySingleImageMessageViewHolder
import com.ralvevex.app13401.recycler.holder.chat.message.somebodysinglevideo.BaseSomebodySingleVideoMessageViewHolder
import com.ralvevex.app13401.recycler.holder.event.calendar.BaseEventCalendarItemViewHolder
import com.ralvevex.app13401.recycler.holder.history.appointment.BaseMyAppointmentListViewHolder
import com.ralvevex.app13401.recycler.holder.history.purchase.purchaseinfoproduct.BaseMyPurchaseInfoProductViewHolder
import com.ralvevex.app13401.recycler.holder.history.purchase.purchaselist.BaseMyPurchaseListViewHolder
import com.ralvevex.app13401.recycler.holder.history.wish.BaseMyWishListViewHolder
import com.ralvevex.app13401.recycler.holder.page.itemsingle.BaseItemSinglePageViewHolder

abstract class AbstractMainTemplate {

    abstract fun getItemTextLinkLayoutId(): Int

    /**
     * Returns nothing, so the implementation has to style the passed button in place. initButton
     * below follows the same pattern.
     */
    abstract fun initStrokeButton(button: Button, menuController: MenuController)

    abstract fun initButton(button: Button, menuController: MenuController)

    /**
     * The view's background is changed in place, and a BaseContract is handed in alongside the
     * view for the implementation to use.
     */
    abstract fun loadViewBackground(view: View, baseContract: BaseContract)

    /**
     * The result here is non-null, so the feed list always gets a decoration. The wish-list
     * decoration further down, by contrast, may be null.
     */
    abstract fun createMyFeedListItemDecoration(context: Context): RecyclerView.ItemDecoration

    abstract fun getMyFeedListFragmentLayoutId(): Int

    abstract fun getTabLayoutId(): Int

    /**
     * The implementation must return some Int for every categoryType it receives, because no
     * fallback is defined here for values it does not recognise.
     */
    abstract fun getTabIcon(categoryType: Int): Int

    /**
     * Builds the fragment for a single item, identified by itemId.
     */
    abstract fun createAddonFragment(itemId: Int): BaseAddonFragment

    abstract fun createMyAppointmentInfoFragment(appointmentId: Int): BaseMyAppointmentInfoFragment

    abstract fun getMyAppointmentInfoServiceItemLayoutId(): Int

    abstract fun getMyAppointmentInfoStaffItemLayoutId(): Int

    abstract fun getAppDataLayoutId(): Int

    abstract fun createLoginPopupFragment(): BaseLoginDialogFragment

    /**
     * The parameter order is parent then menuController. The calendar factory below uses the
     * reverse order, so take care when overriding.
     */
    abstract fun createMyWishListAdapterViewHolder(parent: ViewGroup, menuController: MenuController): BaseMyWishListViewHolder

    abstract fun getPlaceholderImage(): Int

    abstract fun getItemMultiSelectionLayoutId(): Int

    abstract fun createEventsFragment(): BaseEventsFragment

    abstract fun createEventDetailsFragment(eventId: Long): BaseEventDetailsFragment

    abstract fun createEventCalendarFragment(): BaseEventCalendarFragment

    /**
     * The parameter order is menuController then parent, which is the reverse of the wish-list,
     * purchase-info and appointment-list factories.
     */
    abstract fun createCalendarRecyclerViewHolder(menuController: MenuController, parent: ViewGroup): BaseEventCalendarItemViewHolder

    abstract fun createMyPurchaseInfoFragment(purchaseId: Int): BaseMyPurchaseInfoFragment

    abstract fun createMyPurchaseInfoProductAdapterViewHolder(parent: ViewGroup, menuController: MenuController): BaseMyPurchaseInfoProductViewHolder

    abstract fun getPurchaseInfoProductIngredientLayoutId(): Int

    abstract fun getScheduleLayoutId(): Int

    abstract fun getMyWishListFragmentLayoutId(): Int

    /**
     * The only decoration getter with a nullable result. A null return means no decoration, and
     * callers must handle that case before adding anything to a RecyclerView.
     */
    abstract fun getMyWishListItemDecoration(context: Context): RecyclerView.ItemDecoration?

    abstract fun getMyAppointmentsListFragmentLayoutId(): Int

    abstract fun createMyAppointmentListAdapterViewHolder(parent: ViewGroup, menuController: MenuController): BaseMyAppointmentListViewHolder

    abstract fun getMyPurchaseListFragmentLayoutId(): Int

    /**
     * Unlike the other list view-holder factories, this one receives only the parent and no
     * MenuController.
     */
    abstract fun createPurchaseListAdapterViewHolder(parent: ViewGroup): BaseMyPurchaseListViewHolder

    abstract fun getChatSearchUserItemLayoutId(): Int

    abstract fun getChatSearchDelimiterLayoutId(): Int

    abstract fun getChatSearchConversationItemLayoutId(): Int

    abstract fun createChatSearchFragment(): BaseChatSearchFragment

    abstract fun getConversationItemLayoutId(): Int

    abstract fun createChatHistoryFragment(): BaseChatHistoryFragment

    abstract fun createChatRoomFragment(conversationData: ChatConversationData): BaseChatRoomFragment

    abstract fun getChatRoomMicroIcon(): Int

    abstract fun getChatRoomAttachmentIcon(): Int

    /**
     * The eight bubble-drawable getters split by sender (Mine or Other) and by Top, Single, Middle
     * or Bottom placement. None has a default, so a subclass must supply all eight.
     */
    abstract fun getChatRoomMineTopBgDrawable(): Int

    abstract fun getChatRoomMineSingleBgDrawable(): Int

    abstract fun getChatRoomMineMiddleBgDrawable(): Int

    abstract fun getChatRoomMineBottomBgDrawable(): Int

    abstract fun getChatRoomOtherTopBgDrawable(): Int

    abstract fun getChatRoomOtherSingleBgDrawable(): Int

    abstract fun getChatRoomOtherMiddleBgDrawable(): Int

    abstract fun getChatRoomOtherBottomBgDrawable(): Int

    abstract fun getChatRoomDateLayoutId(): Int

    abstract fun getChatRoomMessageEditTextBackground(): Int

    /**
     * Factories for the user's own messages receive a MessagesActionCallback, while the Somebody
     * factories do not. Only own-message holders get a click callback at creation time.
     */
    abstract fun getChatRoomMyMessageViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMyMessageViewHolder

    /**
     * Messages from others are described by a layout id and a background colour here, rather than
     * by a view-holder factory like the one for the user's own messages.
     */
    abstract fun getChatRoomSomebodyMessageLayoutId(): Int

    abstract fun getChatRoomSomebodyMessageBackgroundColor(menuController: MenuController): Int

    /**
     * userPhoto is nullable, so the implementation must accept null. isMineMsg selects which
     * visibility rule applies.
     */
    abstract fun setUserPhotoVisibility(isMineMsg: Boolean, userPhoto: CardView?)

    /**
     * Location, image, audio, video and file messages each come as a pair. The My variant takes
     * the action callback and the Somebody variant does not.
     */
    abstract fun getChatRoomMyLocationViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMyLocationMessageViewHolder

    abstract fun getChatRoomSomebodyLocationViewHolder(menuController: MenuController, parent: ViewGroup): BaseSomebodyLocationMessageViewHolder

    abstract fun getChatRoomMySingleImageViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMySingleImageMessageViewHolder

    abstract fun getChatRoomSomebodySingleImageViewHolder(menuController: MenuController, parent: ViewGroup): BaseSomebodySingleImageMessageViewHolder

    abstract fun getChatRoomMySingleAudioViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMySingleAudioMessageViewHolder

    abstract fun getChatRoomSomebodySingleAudioViewHolder(menuController: MenuController, parent: ViewGroup): BaseSomebodySingleAudioMessageViewHolder

    abstract fun getChatRoomMyVideoViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMySingleVideoMessageViewHolder

    abstract fun getChatRoomSomebodyVideoViewHolder(menuController: MenuController, parent: ViewGroup): BaseSomebodySingleVideoMessageViewHolder

    abstract fun getChatRoomMySingleFileViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMySingleFileMessageViewHolder

    abstract fun getChatRoomSomebodySingleFileViewHolder(menuController: MenuController, parent: ViewGroup): BaseSomebodySingleFileMessageViewHolder

    /**
     * Returns a Float, so fractional radii are possible. A Context is supplied for the
     * implementation to use when computing the value.
     */
    abstract fun getChatRoomImgCornerRadiusDp(context: Context): Float

    abstract fun createEditProfileFragment(): BaseEditProfileFragment

    /**
     * Kotlin makes overrides inherit this default and forbids them from redeclaring it. A call
     * without an argument therefore passes 0 whichever subclass handles it.
     */
    abstract fun createMyProfileFragment(focusTab: Int = 0): BaseMyProfileFragment

    /**
     * The result is nullable, as it is for the web social login and forgot-password getters that
     * follow. A subclass may return null, and callers must cope with the screen being absent. Both
     * listener-taking getters receive the OnLoginCompletedListener to hand on to the fragment they
     * build.
     */
    abstract fun getSignUpFragment(onLoginCompletedListener: OnLoginCompletedListener): BaseSignUpFragment?

    abstract fun getWebSocialLoginFragment(onLoginCompletedListener: OnLoginCompletedListener): WebSocialLoginFragment?

    abstract fun getForgotPasswordFragment(): BaseForgotPasswordFragment?

    abstract fun createUserNamePhonePopup(): BaseUserDataInputDialog

    /**
     * Styles the passed CheckedTextView in place, with the MenuController as input.
     */
    abstract fun initAddonSendByEmailCheckBox(checkedTextView: CheckedTextView, menuController: MenuController)

    /**
     * appId selects which app's about screen the fragment is built for.
     */
    abstract fun createAboutUsFragment(appId: Int): BaseAboutUsFragment

    /**
     * menuController comes before parent here, as it does in the chat view-holder factories.
     */
    abstract fun getItemSinglePageViewHolder(menuController: MenuController, parent: ViewGroup): BaseItemSinglePageViewHolder

    /**
     * Builds a profile for the user given by userId, as opposed to the user's own profile created
     * above.
     */
    abstract fun createUserProfileFragment(userId: Int): BaseUserProfileFragment
}

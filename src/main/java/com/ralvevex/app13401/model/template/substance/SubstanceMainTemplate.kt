/*
 * Supplies one visual theme's versions of the screens, list rows and styling defined by
 * AbstractMainTemplate, which this class extends. When a caller asks for a fragment, it gets a
 * fresh instance from that fragment's newInstance factory, built from the id, object or listener
 * it passed in. When it asks for a list row, it gets a theme-specific layout inflated through the
 * inflate extension on the given parent, wrapped in the matching view holder. Colours are read on
 * each call as brandGradient or brandColor from the MenuController or BaseContract passed in. The
 * class keeps no fields, so calls share no state and need no particular order.
 */
package com.ralvevex.app13401.model.template.substance

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckedTextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.base.BaseContract
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.about.aboutus.SubstanceAboutUsFragment
import com.ralvevex.app13401.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13401.fragment.account.editprofile.SubstanceEditProfileFragment
import com.ralvevex.app13401.fragment.account.forgotpassword.SubstanceForgotPasswordFragment
import com.ralvevex.app13401.fragment.account.logindialog.SubstanceLoginDialogFragment
import com.ralvevex.app13401.fragment.account.signup.SubstanceSignUpFragment
import com.ralvevex.app13401.fragment.account.usernamephonesetter.SubstanceUserDataInputDialog
import com.ralvevex.app13401.fragment.account.websociallogin.WebSocialLoginFragment
import com.ralvevex.app13401.fragment.addon.SubstanceAddonFragment
import com.ralvevex.app13401.fragment.chat.history.SubstanceChatHistoryFragment
import com.ralvevex.app13401.fragment.chat.room.SubstanceChatRoomFragment
import com.ralvevex.app13401.fragment.chat.search.SubstanceChatSearchFragment
import com.ralvevex.app13401.fragment.events.calendar.SubstanceEventCalendarFragment
import com.ralvevex.app13401.fragment.events.details.SubstanceEventDetailsFragment
import com.ralvevex.app13401.fragment.events.list.SubstanceEventsFragment
import com.ralvevex.app13401.fragment.history.myappointmentinfo.SubstanceMyAppointmentInfoFragment
import com.ralvevex.app13401.fragment.history.mypurchaseinfo.SubstanceMyPurchaseInfoFragment
import com.ralvevex.app13401.fragment.profile.myprofile.substance.SubstanceMyProfileFragment
import com.ralvevex.app13401.fragment.profile.userprofile.SubstanceUserProfileFragment
import com.ralvevex.app13401.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app13401.model.template.abstracttemplate.AbstractMainTemplate
import com.ralvevex.app13401.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13401.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13401.recycler.holder.chat.message.myfile.SubstanceMySingleFileMessageViewHolder
import com.ralvevex.app13401.recycler.holder.chat.message.mylocation.SubstanceMyLocationMessageViewHolder
import com.ralvevex.app13401.recycler.holder.chat.message.mymessage.SubstanceMyMessageViewHolder
import com.ralvevex.app13401.recycler.holder.chat.message.mysingleaudio.SubstanceMySingleAudioMessageViewHolder
import com.ralvevex.app13401.recycler.holder.chat.message.mysingleimage.SubstanceMySingleImageMessageViewHolder
import com.ralvevex.app13401.recycler.holder.chat.message.mysinglevideo.SubstanceMySingleVideoMessageViewHolder
import com.ralvevex.app13401.recycler.holder.chat.message.somebodyfile.SubstanceSomebodySingleFileMessageViewHolder
import com.ralvevex.app13401.recycler.holder.chat.message.somebodylocation.SubstanceSomebodyLocationMessageViewHolder
import com.ralvevex.app13401.recycler.holder.chat.message.somebodysingleaudio.SubstanceSomebodySingleAudioMessageViewHolder
import com.ralvevex.app13401.recycler.holder.chat.message.somebodysingleimage.SubstanceSomebodySingleImageMessageViewHolder
import com.ralvevex.app13401.recycler.holder.chat.message.somebodysinglevideo.SubstanceSomebodySingleVideoMessageViewHolder
import com.ralvevex.app13401.recycler.holder.event.calendar.SubstanceEventCalendarItemViewHolder
import com.ralvevex.app13401.recycler.holder.history.appointment.SubstanceMyAppointmentListViewHolder
import com.ralvevex.app13401.recycler.holder.history.purchase.purchaseinfoproduct.SubstanceMyPurchaseInfoProductViewHolder
import com.ralvevex.app13401.recycler.holder.history.purchase.purchaselist.SubstanceMyPurchaseListViewHolder
import com.ralvevex.app13401.recycler.holder.history.wish.SubstanceMyWishListViewHolder
import com.ralvevex.app13401.recycler.holder.page.itemsingle.SubstanceItemSinglePageViewHolder
import com.ralvevex.app13401.util.extension.android.inflate
import com.ralvevex.app13401.util.extension.android.visible
import com.ralvevex.app13401.util.stylefactory.substanceButtonBg
import com.ralvevex.app13401.util.stylefactory.substanceButtonStrokeBg

/**
 * Every override either builds a new object or returns a fixed resource id, so one instance can
 * serve any number of screens at once.
 */
class SubstanceMainTemplate : AbstractMainTemplate() {

    /**
     * Only the background is replaced, built from the passed controller's brand gradient. The text
     * colour stays as the layout set it, unlike the stroke variant below.
     */
    override fun initButton(button: Button, menuController: MenuController) {
        button.background = substanceButtonBg(button.resources, menuController.brandGradient)
    }

    /**
     * Outline style. The stroke background takes the same brand gradient, and the text colour is
     * set to this theme's primary text colour, resolved against the button's own context.
     */
    override fun initStrokeButton(button: Button, menuController: MenuController) {
        button.background = substanceButtonStrokeBg(button.resources, menuController.brandGradient)
        button.setTextColor(ContextCompat.getColor(button.context, R.color.text_color_primary_substance))
    }

    /**
     * Each fragment factory in this class forwards its argument unchanged to newInstance, so an
     * itemId of 5 reaches the addon fragment as 5. No id is checked at this level.
     */
    override fun createAddonFragment(itemId: Int) = SubstanceAddonFragment.newInstance(itemId)

    /**
     * Row holders are built in two steps: the inflate extension on parent produces the row view
     * from this theme's layout, then the holder constructor receives that view together with the
     * controller.
     */
    override fun getItemSinglePageViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceItemSinglePageViewHolder {
        return SubstanceItemSinglePageViewHolder(parent.inflate(R.layout.item_single_page_section_substance), menuController)
    }

    /**
     * The share selector drawable goes in the right-hand slot, because the arguments run left,
     * top, right, bottom and the zeros mean no drawable there. The controller argument is not
     * read, so this indicator does not follow brand colours.
     */
    override fun initAddonSendByEmailCheckBox(checkedTextView: CheckedTextView, menuController: MenuController) {
        checkedTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_share_button, 0)
    }

    /**
     * Most event screens take no argument; only the details screen receives the event's Long id.
     */
    override fun createEventsFragment() = SubstanceEventsFragment.newInstance()

    override fun createEventDetailsFragment(eventId: Long) = SubstanceEventDetailsFragment.newInstance(eventId)

    override fun createEventCalendarFragment() = SubstanceEventCalendarFragment.newInstance()

    /**
     * Calendar cells use this theme's calendar item layout, and the holder is handed the
     * controller like most other row holders here.
     */
    override fun createCalendarRecyclerViewHolder(menuController: MenuController, parent: ViewGroup) =
            SubstanceEventCalendarItemViewHolder(parent.inflate(R.layout.item_event_calendar_substance), menuController)

    override fun createEditProfileFragment() = SubstanceEditProfileFragment.newInstance()

    override fun createChatHistoryFragment() = SubstanceChatHistoryFragment.newInstance()

    override fun createChatSearchFragment() = SubstanceChatSearchFragment.newInstance()

    /**
     * The chat room fragment receives the whole conversation object rather than an id.
     */
    override fun createChatRoomFragment(conversationData: ChatConversationData) =
            SubstanceChatRoomFragment.newInstance(conversationData)

    /**
     * Incoming message bubbles take the single brand colour, not the gradient used for buttons.
     */
    override fun getChatRoomSomebodyMessageBackgroundColor(menuController: MenuController) = menuController.brandColor

    /**
     * Shows the photo card for the user's own messages as well as for others, since isMineMsg is
     * never consulted. If the card is null, the ?. call skips it and nothing happens.
     */
    override fun setUserPhotoVisibility(isMineMsg: Boolean, userPhoto: CardView?) {
        userPhoto?.visible()
    }

    /**
     * Holders for the user's own messages take the adapter's MessagesActionCallback in addition to
     * the controller. Their "somebody" counterparts below are built without a callback.
     */
    override fun getChatRoomMyMessageViewHolder(menuController: MenuController, parent: ViewGroup,
                                                onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): SubstanceMyMessageViewHolder {
        return SubstanceMyMessageViewHolder(parent.inflate(R.layout.item_my_message_substance), menuController, onMessageItemClicked)
    }

    /**
     * Resources.getDimension converts the dimension resource to pixels for the current display
     * metrics, so the returned Float is already scaled. For example, a 12dp value on a screen with
     * density 2.0 comes back as 24.0.
     */
    override fun getChatRoomImgCornerRadiusDp(context: Context): Float {
        return context.resources.getDimension(R.dimen.chat_room_message_corner_radius_substance)
    }

    /**
     * Follows the text holder's pattern: own image rows get the callback, while incoming image
     * rows in the next method get only the controller.
     */
    override fun getChatRoomMySingleImageViewHolder(menuController: MenuController, parent: ViewGroup,
                                                    onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): SubstanceMySingleImageMessageViewHolder {
        return SubstanceMySingleImageMessageViewHolder(parent.inflate(R.layout.item_my_single_image_message_substance),
                menuController, onMessageItemClicked)
    }

    override fun getChatRoomSomebodySingleImageViewHolder(menuController: MenuController,
                                                          parent: ViewGroup): SubstanceSomebodySingleImageMessageViewHolder {
        return SubstanceSomebodySingleImageMessageViewHolder(parent.inflate(R.layout.item_somebody_single_image_message_substance),
                menuController)
    }

    /**
     * Audio, location, video and file messages follow the same own/incoming pairing. The two
     * holders in each pair differ only in their layout resource and holder class.
     */
    override fun getChatRoomMySingleAudioViewHolder(menuController: MenuController, parent: ViewGroup,
                                                    onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): SubstanceMySingleAudioMessageViewHolder {
        return SubstanceMySingleAudioMessageViewHolder(parent.inflate(R.layout.item_my_single_audio_message_substance),
                menuController, onMessageItemClicked)
    }

    override fun getChatRoomSomebodySingleAudioViewHolder(menuController: MenuController,
                                                          parent: ViewGroup): SubstanceSomebodySingleAudioMessageViewHolder {
        return SubstanceSomebodySingleAudioMessageViewHolder(parent.inflate(R.layout.item_somebody_single_audio_message_substance),
                menuController)
    }

    override fun getChatRoomMyLocationViewHolder(menuController: MenuController, parent: ViewGroup,
                                                 onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): SubstanceMyLocationMessageViewHolder {
        return SubstanceMyLocationMessageViewHolder(parent.inflate(R.layout.item_my_location_message_substance),
                menuController, onMessageItemClicked)
    }

    override fun getChatRoomSomebodyLocationViewHolder(menuController: MenuController,
                                                       parent: ViewGroup): SubstanceSomebodyLocationMessageViewHolder {
        return SubstanceSomebodyLocationMessageViewHolder(parent.inflate(R.layout.item_somebody_location_message_substance),
                menuController)
    }

    override fun getChatRoomMyVideoViewHolder(menuController: MenuController, parent: ViewGroup,
                                              onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): SubstanceMySingleVideoMessageViewHolder {
        return SubstanceMySingleVideoMessageViewHolder(parent.inflate(R.layout.item_my_single_video_message_substance),
                menuController, onMessageItemClicked)
    }

    override fun getChatRoomSomebodyVideoViewHolder(menuController: MenuController,
                                                    parent: ViewGroup): SubstanceSomebodySingleVideoMessageViewHolder {
        return SubstanceSomebodySingleVideoMessageViewHolder(parent.inflate(R.layout.item_somebody_single_video_message_substance),
                menuController)
    }

    override fun getChatRoomMySingleFileViewHolder(menuController: MenuController, parent: ViewGroup,
                                                   onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): SubstanceMySingleFileMessageViewHolder {
        return SubstanceMySingleFileMessageViewHolder(parent.inflate(R.layout.item_my_single_file_message_substance),
                menuController, onMessageItemClicked)
    }

    override fun getChatRoomSomebodySingleFileViewHolder(menuController: MenuController,
                                                         parent: ViewGroup): SubstanceSomebodySingleFileMessageViewHolder {
        return SubstanceSomebodySingleFileMessageViewHolder(parent.inflate(R.layout.item_somebody_single_file_message_substance),
                menuController)
    }

    /**
     * The appId is forwarded as is; the about-us fragment receives it at creation.
     */
    override fun createAboutUsFragment(appId: Int) = SubstanceAboutUsFragment.newInstance(appId)

    /**
     * The return type is declared as the concrete dialog class, so callers get
     * SubstanceUserDataInputDialog rather than a base type.
     */
    override fun createUserNamePhonePopup(): SubstanceUserDataInputDialog = SubstanceUserDataInputDialog.newInstance()

    /**
     * The completion listener is handed to the sign-up fragment at creation, and the template
     * keeps no reference to it.
     */
    override fun getSignUpFragment(onLoginCompletedListener: OnLoginCompletedListener):
            SubstanceSignUpFragment = SubstanceSignUpFragment.newInstance(onLoginCompletedListener)

    override fun getForgotPasswordFragment() = SubstanceForgotPasswordFragment.newInstance()

    /**
     * Web social login has no theme-prefixed class. This method returns WebSocialLoginFragment
     * with the listener passed straight through.
     */
    override fun getWebSocialLoginFragment(onLoginCompletedListener: OnLoginCompletedListener) =
            WebSocialLoginFragment.newInstance(onLoginCompletedListener)

    /**
     * Reuses the button background builder for a plain view, passing the social login drawable as
     * an extra argument. The gradient comes from the BaseContract instead of a MenuController.
     */
    override fun loadViewBackground(view: View, baseContract: BaseContract) {
        view.background = substanceButtonBg(view.resources, baseContract.brandGradient, R.drawable.background_social_login)
    }

    override fun createLoginPopupFragment(): SubstanceLoginDialogFragment = SubstanceLoginDialogFragment.newInstance()

    /**
     * focusTab is forwarded to the profile fragment unchanged.
     */
    override fun createMyProfileFragment(focusTab: Int): SubstanceMyProfileFragment =
            SubstanceMyProfileFragment.newInstance(focusTab)

    override fun createUserProfileFragment(userId: Int): SubstanceUserProfileFragment =
            SubstanceUserProfileFragment.newInstance(userId)

    /**
     * Feed rows are separated by a line divider made from this theme's feed divider drawable, and
     * a new decorator is created on each call.
     */
    override fun createMyFeedListItemDecoration(context: Context): LineDividerItemDecorator {
        return LineDividerItemDecorator(ContextCompat.getDrawable(context, R.drawable.recycler_substance_feed_line_divider))
    }

    /**
     * The purchase list row is the only holder in this class built without a controller; it
     * receives just the inflated view.
     */
    override fun createPurchaseListAdapterViewHolder(parent: ViewGroup):
            SubstanceMyPurchaseListViewHolder = SubstanceMyPurchaseListViewHolder(parent.inflate(R.layout.item_purchase_history_substance))

    override fun createMyPurchaseInfoFragment(purchaseId: Int): SubstanceMyPurchaseInfoFragment =
            SubstanceMyPurchaseInfoFragment.newInstance(purchaseId)

    /**
     * Product rows inside a purchase's detail screen get their own layout and receive the
     * controller.
     */
    override fun createMyPurchaseInfoProductAdapterViewHolder(parent: ViewGroup, menuController: MenuController): SubstanceMyPurchaseInfoProductViewHolder =
            SubstanceMyPurchaseInfoProductViewHolder(parent.inflate(R.layout.item_purchase_info_product_substance), menuController)

    override fun createMyAppointmentListAdapterViewHolder(parent: ViewGroup, menuController: MenuController): SubstanceMyAppointmentListViewHolder =
            SubstanceMyAppointmentListViewHolder(parent.inflate(R.layout.item_my_appointment_substance), menuController)

    override fun createMyAppointmentInfoFragment(appointmentId: Int): SubstanceMyAppointmentInfoFragment =
            SubstanceMyAppointmentInfoFragment.newInstance(appointmentId)

    /**
     * The wish list divider uses the profile divider drawable, unlike the feed divider above, and
     * is returned as the general ItemDecoration type.
     */
    override fun getMyWishListItemDecoration(context: Context): RecyclerView.ItemDecoration =
            LineDividerItemDecorator(ContextCompat.getDrawable(context, R.drawable.recycler_profile_line_divider))

    override fun createMyWishListAdapterViewHolder(parent: ViewGroup, menuController: MenuController): SubstanceMyWishListViewHolder =
            SubstanceMyWishListViewHolder(parent.inflate(R.layout.item_my_wish_substance), menuController)

    /**
     * The same placeholder drawable is returned to every caller.
     */
    override fun getPlaceholderImage(): Int {
        return R.drawable.ic_substance_placeholder
    }

    /**
     * This layout id is also returned by getMyPurchaseListFragmentLayoutId, so the appointments
     * list and the purchase list share one history layout.
     */
    override fun getMyAppointmentsListFragmentLayoutId(): Int {
        return R.layout.fragment_history_recycler_layout_substance
    }

    /**
     * In the appointment detail screen, staff rows and service rows each have their own layout.
     */
    override fun getMyAppointmentInfoStaffItemLayoutId(): Int {
        return R.layout.item_my_appointment_info_staff_substance
    }

    override fun getMyAppointmentInfoServiceItemLayoutId(): Int {
        return R.layout.item_my_appointment_info_service_substance
    }

    /**
     * Returns -1 for every categoryType, because the argument is ignored. The value is not a
     * drawable id from this theme.
     */
    override fun getTabIcon(categoryType: Int): Int {
        return -1
    }

    /**
     * Category tabs are inflated from this single layout, whatever the category.
     */
    override fun getTabLayoutId(): Int {
        return R.layout.item_my_tab_category_substance
    }

    override fun getMyFeedListFragmentLayoutId(): Int {
        return R.layout.fragment_profile_feed_layout_substance
    }

    override fun getMyWishListFragmentLayoutId(): Int {
        return R.layout.fragment_my_wish_substance
    }

    override fun getMyPurchaseListFragmentLayoutId(): Int {
        return R.layout.fragment_history_recycler_layout_substance
    }

    /**
     * Layout for the app data block shown in the about section of this theme.
     */
    override fun getAppDataLayoutId(): Int {
        return R.layout.item_substance_about_data
    }

    override fun getItemTextLinkLayoutId(): Int {
        return R.layout.item_section_text_link_substance
    }

    override fun getItemMultiSelectionLayoutId(): Int {
        return R.layout.item_multi_section_layout_substance
    }

    override fun getPurchaseInfoProductIngredientLayoutId(): Int {
        return R.layout.item_purchase_info_ingredient_substance
    }

    override fun getChatRoomDateLayoutId(): Int {
        return R.layout.item_chat_date_substance
    }

    /**
     * The microphone and attachment icons for the chat input bar are fixed drawables that do not
     * depend on the controller.
     */
    override fun getChatRoomMicroIcon(): Int {
        return R.drawable.ic_microphone_substance
    }

    override fun getChatRoomAttachmentIcon(): Int {
        return R.drawable.ic_attachment_subsance
    }

    /**
     * The message input field reuses the profile edit text background drawable.
     */
    override fun getChatRoomMessageEditTextBackground(): Int {
        return R.drawable.background_profile_edit_edittext_substance
    }

    override fun getChatRoomSomebodyMessageLayoutId(): Int {
        return R.layout.item_somebody_message_substance
    }

    /**
     * The top, middle, bottom and single drawables for the user's own bubbles all return the same
     * resource, so those four positions look alike in this theme.
     */
    override fun getChatRoomMineTopBgDrawable(): Int {
        return R.drawable.chat_mine_msg_bg_substance
    }

    override fun getChatRoomMineMiddleBgDrawable(): Int {
        return R.drawable.chat_mine_msg_bg_substance
    }

    override fun getChatRoomMineBottomBgDrawable(): Int {
        return R.drawable.chat_mine_msg_bg_substance
    }

    override fun getChatRoomMineSingleBgDrawable(): Int {
        return R.drawable.chat_mine_msg_bg_substance
    }

    /**
     * Incoming bubbles likewise use one drawable for all four positions.
     */
    override fun getChatRoomOtherTopBgDrawable(): Int {
        return R.drawable.chat_other_msg_bg_substance
    }

    override fun getChatRoomOtherMiddleBgDrawable(): Int {
        return R.drawable.chat_other_msg_bg_substance
    }

    override fun getChatRoomOtherBottomBgDrawable(): Int {
        return R.drawable.chat_other_msg_bg_substance
    }

    override fun getChatRoomOtherSingleBgDrawable(): Int {
        return R.drawable.chat_other_msg_bg_substance
    }

    /**
     * The divider row between groups of chat search results has its own layout, separate from the
     * user rows in the next method.
     */
    override fun getChatSearchDelimiterLayoutId(): Int {
        return R.layout.item_chat_search_delimeter_substance
    }

    override fun getChatSearchUserItemLayoutId(): Int {
        return R.layout.item_search_user_substance
    }

    /**
     * Conversation rows in the history list and in chat search results return the same layout
     * resource.
     */
    override fun getConversationItemLayoutId(): Int {
        return R.layout.item_substance_search_conversation
    }

    override fun getChatSearchConversationItemLayoutId(): Int {
        return R.layout.item_substance_search_conversation
    }

    /**
     * Schedule rows have a layout id here but no view holder factory in this class.
     */
    override fun getScheduleLayoutId(): Int {
        return R.layout.item_substance_schedule
    }
}

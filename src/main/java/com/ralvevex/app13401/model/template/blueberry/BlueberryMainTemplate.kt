/*
 * Supplies one visual theme to the rest of the app by overriding AbstractMainTemplate: callers ask
 * it for fragments, layout and drawable resource ids, and RecyclerView view holders, and each
 * answer is fixed to the Blueberry resources. The class holds no fields, so every create or get
 * call either builds a new fragment through that fragment's newInstance factory or inflates a new
 * item view under the parent it is given. Brand colour is never stored here; it is read on each
 * call from the MenuController or BaseContract passed in. Chat holders come in pairs, and only the
 * ones for the user's own messages receive the click callback.
 */
package com.ralvevex.app13401.model.template.blueberry

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckedTextView

import androidx.cardview.widget.CardView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.base.BaseContract
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.about.aboutus.BlueberryAboutUsFragment
import com.ralvevex.app13401.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13401.fragment.account.editprofile.BlueberryEditProfileFragment
import com.ralvevex.app13401.fragment.account.forgotpassword.BlueberryForgotPasswordFragment
import com.ralvevex.app13401.fragment.account.logindialog.BlueberryLoginDialogFragment
import com.ralvevex.app13401.fragment.account.signup.BlueberrySignUpFragment
import com.ralvevex.app13401.fragment.account.usernamephonesetter.BlueberryUserDataInputDialog
import com.ralvevex.app13401.fragment.account.websociallogin.WebSocialLoginFragment
import com.ralvevex.app13401.fragment.addon.BlueberryAddonFragment
import com.ralvevex.app13401.fragment.chat.history.BlueberryChatHistoryFragment
import com.ralvevex.app13401.fragment.chat.room.BlueberryChatRoomFragment
import com.ralvevex.app13401.fragment.chat.search.BlueberryChatSearchFragment
import com.ralvevex.app13401.fragment.events.calendar.BlueberryEventCalendarFragment
import com.ralvevex.app13401.fragment.events.details.BlueberryEventDetailsFragment
import com.ralvevex.app13401.fragment.events.list.BlueberryEventsFragment
import com.ralvevex.app13401.fragment.history.myappointmentinfo.BlueberryMyAppointmentInfoFragment
import com.ralvevex.app13401.fragment.history.mypurchaseinfo.BlueberryMyPurchaseInfoFragment
import com.ralvevex.app13401.fragment.profile.myprofile.blueberry.BlueberryMyProfileFragment
import com.ralvevex.app13401.fragment.profile.userprofile.BlueberryUserProfileFragment
import com.ralvevex.app13401.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app13401.model.template.abstracttemplate.AbstractMainTemplate
import com.ralvevex.app13401.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13401.recycler.decoration.VerticalSpaceItemDecoration
import com.ralvevex.app13401.recycler.holder.chat.message.myfile.BlueberryMySingleFileMessageViewHolder
import com.ralvevex.app13401.recycler.holder.chat.message.mylocation.BlueberryMyLocationMessageViewHolder
import com.ralvevex.app13401.recycler.holder.chat.message.mymessage.BlueberryMyMessageViewHolder
import com.ralvevex.app13401.recycler.holder.chat.message.mysingleaudio.BlueberryMySingleAudioMessageViewHolder
import com.ralvevex.app13401.recycler.holder.chat.message.mysingleimage.BlueberryMySingleImageMessageViewHolder
import com.ralvevex.app13401.recycler.holder.chat.message.mysinglevideo.BlueberryMySingleVideoMessageViewHolder
import com.ralvevex.app13401.recycler.holder.chat.message.somebodyfile.BlueberrySomebodySingleFileMessageViewHolder
import com.ralvevex.app13401.recycler.holder.chat.message.somebodylocation.BlueberrySomebodyLocationMessageViewHolder
import com.ralvevex.app13401.recycler.holder.chat.message.somebodysingleaudio.BlueberrySomebodySingleAudioMessageViewHolder
import com.ralvevex.app13401.recycler.holder.chat.message.somebodysingleimage.BlueberrySomebodySingleImageMessageViewHolder
import com.ralvevex.app13401.recycler.holder.chat.message.somebodysinglevideo.BlueberrySomebodySingleVideoMessageViewHolder
import com.ralvevex.app13401.recycler.holder.event.calendar.BlueberryEventCalendarItemViewHolder
import com.ralvevex.app13401.recycler.holder.history.appointment.BlueberryMyAppointmentListViewHolder
import com.ralvevex.app13401.recycler.holder.history.purchase.purchaseinfoproduct.BlueberryMyPurchaseInfoProductViewHolder
import com.ralvevex.app13401.recycler.holder.history.purchase.purchaselist.BlueberryMyPurchaseListViewHolder
import com.ralvevex.app13401.recycler.holder.history.wish.BlueberryMyWishListViewHolder
import com.ralvevex.app13401.recycler.holder.page.itemsingle.BlueberryItemSinglePageViewHolder
import com.ralvevex.app13401.util.colorizeButtons
import com.ralvevex.app13401.util.extension.android.inflate
import com.ralvevex.app13401.util.extension.android.visibleIf
import com.ralvevex.app13401.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13401.util.stylefactory.roundCheckbox

/**
 * Every member overrides the abstract template, so swapping the theme means swapping this object,
 * not editing callers. Because there is no state, one instance can serve any number of screens,
 * and the call order does not matter.
 */
class BlueberryMainTemplate : AbstractMainTemplate() {

    /**
     * Styling runs in two steps. First the rounded background drawable is set, then
     * colorizeButtons tints it with the current brand colour. If the order were reversed, the
     * later setBackgroundResource call would replace whatever colorizeButtons had applied.
     */
    override fun initButton(button: Button, menuController: MenuController) {
        button.setBackgroundResource(R.drawable.background_round_btn)
        colorizeButtons(menuController.brandColor, button)
    }

    /**
     * Stroke buttons keep whatever styling their layout gives them, because this override leaves
     * the button untouched.
     */
    override fun initStrokeButton(button: Button, menuController: MenuController) {
        // nothing to init
    }

    override fun createEventsFragment(): BlueberryEventsFragment {
        return BlueberryEventsFragment.newInstance()
    }

    /**
     * The eventId is handed straight to newInstance and is not checked here, so any validation
     * happens in the fragment.
     */
    override fun createEventDetailsFragment(eventId: Long): BlueberryEventDetailsFragment {
        return BlueberryEventDetailsFragment.newInstance(eventId)
    }

    override fun createEventCalendarFragment(): BlueberryEventCalendarFragment {
        return BlueberryEventCalendarFragment.newInstance()
    }

    /**
     * Each call inflates a fresh calendar cell inside parent and pairs it with the MenuController,
     * which the holder can use for theming. The holder is built here but never bound; binding is
     * left to the adapter that asked for it.
     */
    override fun createCalendarRecyclerViewHolder(menuController: MenuController, parent: ViewGroup): BlueberryEventCalendarItemViewHolder {
        return BlueberryEventCalendarItemViewHolder(parent.inflate(R.layout.item_event_calendar_blueberry), menuController)
    }

    /**
     * This returns only a layout id and inflates nothing. The caller is responsible for inflating
     * it.
     */
    override fun getScheduleLayoutId(): Int {
        return R.layout.item_blueberry_schedule
    }

    override fun createEditProfileFragment(): BlueberryEditProfileFragment {
        return BlueberryEditProfileFragment.newInstance()
    }

    override fun createChatHistoryFragment(): BlueberryChatHistoryFragment {
        return BlueberryChatHistoryFragment.newInstance()
    }

    override fun getChatSearchConversationItemLayoutId(): Int {
        return R.layout.item_blueberry_search_conversation
    }

    override fun getChatSearchDelimiterLayoutId(): Int {
        return R.layout.item_chat_search_delimeter_blueberry
    }

    /**
     * This returns the same layout as getChatSearchConversationItemLayoutId, so conversation rows
     * look the same in search results and in the conversation list. Changing that layout changes
     * both screens.
     */
    override fun getConversationItemLayoutId(): Int {
        return R.layout.item_blueberry_search_conversation
    }

    override fun createChatSearchFragment(): BlueberryChatSearchFragment {
        return BlueberryChatSearchFragment.newInstance()
    }

    /**
     * The conversation data is passed through to the chat room fragment unchanged, so the room
     * opens on whatever conversation the caller picked.
     */
    override fun createChatRoomFragment(conversationData: ChatConversationData): BlueberryChatRoomFragment {
        return BlueberryChatRoomFragment.newInstance(conversationData)
    }

    override fun getChatRoomAttachmentIcon(): Int {
        return R.drawable.ic_plus_circle
    }

    override fun getChatRoomMicroIcon(): Int {
        return R.drawable.ic_record_mic
    }

    override fun getChatRoomDateLayoutId(): Int {
        return R.layout.item_chat_date_blueberry
    }

    /**
     * Zero is not a valid Android resource id, so this theme supplies no background drawable for
     * the message input field.
     */
    override fun getChatRoomMessageEditTextBackground(): Int {
        return 0
    }

    override fun getChatSearchUserItemLayoutId(): Int {
        return R.layout.item_search_user_blueberry
    }

    /**
     * With the safe call, a null card view is skipped entirely. Otherwise isMineMsg is the only
     * flag handed to visibleIf, so the photo's visibility depends solely on who sent the message.
     */
    override fun setUserPhotoVisibility(isMineMsg: Boolean, userPhoto: CardView?) {
        userPhoto?.visibleIf(isMineMsg)
    }

    /**
     * The theme colour is ignored here: other people's bubbles get a fixed white whatever the
     * MenuController holds.
     */
    override fun getChatRoomSomebodyMessageBackgroundColor(menuController: MenuController): Int {
        return Color.WHITE
    }

    /**
     * The four "mine" drawables match a bubble's position in a run of consecutive messages: top,
     * middle, bottom, or a single stand-alone bubble. The chat adapter picks among them.
     */
    override fun getChatRoomMineBottomBgDrawable(): Int {
        return R.drawable.chat_mine_bottom_msg_bg
    }

    override fun getChatRoomMineMiddleBgDrawable(): Int {
        return R.drawable.chat_mine_middle_msg_bg
    }

    override fun getChatRoomMineSingleBgDrawable(): Int {
        return R.drawable.chat_mine_single_msg_bg
    }

    override fun getChatRoomMineTopBgDrawable(): Int {
        return R.drawable.chat_mine_top_msg_bg
    }

    /**
     * These are the matching drawables for other users' bubbles, chosen by the same position in a
     * run of messages.
     */
    override fun getChatRoomOtherBottomBgDrawable(): Int {
        return R.drawable.chat_other_bottom_msg_bg
    }

    override fun getChatRoomOtherMiddleBgDrawable(): Int {
        return R.drawable.chat_other_middle_msg_bg
    }

    override fun getChatRoomOtherSingleBgDrawable(): Int {
        return R.drawable.chat_mine_single_msg_bg
    }

    override fun getChatRoomOtherTopBgDrawable(): Int {
        return R.drawable.chat_other_top_msg_bg
    }

    override fun getChatRoomSomebodyMessageLayoutId(): Int {
        return R.layout.item_somebody_message_blueberry
    }

    /**
     * The MessagesActionCallback goes only to holders for the user's own messages, so only those
     * rows pass item actions back to ChatRoomAdapter's callback. The "somebody" holders below get
     * just the MenuController.
     */
    override fun getChatRoomMyMessageViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BlueberryMyMessageViewHolder {
        return BlueberryMyMessageViewHolder(parent.inflate(R.layout.item_my_message_blueberry), menuController, onMessageItemClicked)
    }

    /**
     * getDimension resolves the dimen resource against the current display metrics. The Float it
     * returns is therefore already scaled for the device and does not need further conversion.
     */
    override fun getChatRoomImgCornerRadiusDp(context: Context): Float {
        return context.resources.getDimension(R.dimen.chat_room_message_corner_radius_blueberry)
    }

    /**
     * Like every holder factory below, this inflates a brand-new item view for each call.
     * RecyclerView calls such factories only when it needs a new holder, and it reuses holders
     * after that.
     */
    override fun getChatRoomMySingleImageViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BlueberryMySingleImageMessageViewHolder {
        return BlueberryMySingleImageMessageViewHolder(parent.inflate(R.layout.item_my_single_image_message_blueberry),
                menuController, onMessageItemClicked)
    }

    /**
     * The holder for someone else's image gets no click callback, so nothing it shows can report
     * an action back through ChatRoomAdapter.
     */
    override fun getChatRoomSomebodySingleImageViewHolder(menuController: MenuController, parent: ViewGroup): BlueberrySomebodySingleImageMessageViewHolder {
        return BlueberrySomebodySingleImageMessageViewHolder(parent.inflate(R.layout.item_somebody_single_image_message_blueberry),
                menuController)
    }

    override fun getChatRoomMySingleAudioViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BlueberryMySingleAudioMessageViewHolder {
        return BlueberryMySingleAudioMessageViewHolder(parent.inflate(R.layout.item_my_single_audio_message_blueberry),
                menuController, onMessageItemClicked)
    }

    override fun getChatRoomSomebodySingleAudioViewHolder(menuController: MenuController, parent: ViewGroup): BlueberrySomebodySingleAudioMessageViewHolder {
        return BlueberrySomebodySingleAudioMessageViewHolder(parent.inflate(R.layout.item_somebody_single_audio_message_blueberry),
                menuController)
    }

    override fun getChatRoomMyLocationViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BlueberryMyLocationMessageViewHolder {
        return BlueberryMyLocationMessageViewHolder(parent.inflate(R.layout.item_my_location_message_blueberry),
                menuController, onMessageItemClicked)
    }

    override fun getChatRoomSomebodyLocationViewHolder(menuController: MenuController, parent: ViewGroup): BlueberrySomebodyLocationMessageViewHolder {
        return BlueberrySomebodyLocationMessageViewHolder(parent.inflate(R.layout.item_somebody_location_message_blueberry),
                menuController)
    }

    /**
     * Video messages follow the same pairing as images and audio: a separate layout per sender,
     * and the callback only on the user's own side.
     */
    override fun getChatRoomMyVideoViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BlueberryMySingleVideoMessageViewHolder {
        return BlueberryMySingleVideoMessageViewHolder(parent.inflate(
                R.layout.item_my_single_video_message_blueberry),
                menuController, onMessageItemClicked)
    }

    override fun getChatRoomSomebodyVideoViewHolder(menuController: MenuController, parent: ViewGroup): BlueberrySomebodySingleVideoMessageViewHolder {
        return BlueberrySomebodySingleVideoMessageViewHolder(parent.inflate(
                R.layout.item_somebody_single_video_message_blueberry),
                menuController)
    }

    override fun getChatRoomMySingleFileViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BlueberryMySingleFileMessageViewHolder {
        return BlueberryMySingleFileMessageViewHolder(parent.inflate(
                R.layout.item_my_single_file_message_blueberry),
                menuController, onMessageItemClicked)
    }

    override fun getChatRoomSomebodySingleFileViewHolder(menuController: MenuController, parent: ViewGroup): BlueberrySomebodySingleFileMessageViewHolder {
        return BlueberrySomebodySingleFileMessageViewHolder(parent.inflate(
                R.layout.item_somebody_single_file_message_blueberry),
                menuController)
    }

    /**
     * appId travels to the About Us fragment untouched. What it identifies is resolved inside that
     * fragment.
     */
    override fun createAboutUsFragment(appId: Int): BlueberryAboutUsFragment {
        return BlueberryAboutUsFragment.newInstance(appId)
    }

    override fun getAppDataLayoutId(): Int {
        return R.layout.item_blueberry_about_data
    }

    /**
     * itemId is passed straight through to the addon fragment, which loads its own content.
     */
    override fun createAddonFragment(itemId: Int): BlueberryAddonFragment {
        return BlueberryAddonFragment.newInstance(itemId)
    }

    /**
     * Single-page sections get a holder built from the Blueberry section layout plus the
     * MenuController, which supplies the colouring.
     */
    override fun getItemSinglePageViewHolder(menuController: MenuController, parent: ViewGroup): BlueberryItemSinglePageViewHolder {
        return BlueberryItemSinglePageViewHolder(parent.inflate(R.layout.item_single_page_section_blueberry), menuController)
    }

    override fun getItemTextLinkLayoutId(): Int {
        return R.layout.item_section_text_link_blueberry
    }

    /**
     * The round checkbox image is built with the brand colour on every call.
     * setCompoundDrawablesRelativeWithIntrinsicBounds takes start, top, end and bottom in that
     * order, so the image goes at the end edge, sized to its own intrinsic size. Any start, top or
     * bottom drawable already on the view is cleared.
     */
    override fun initAddonSendByEmailCheckBox(checkedTextView: CheckedTextView, menuController: MenuController) {
        val checkImage = roundCheckbox(checkedTextView.context, menuController.brandColor)
        checkedTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, checkImage, null)
    }

    override fun getItemMultiSelectionLayoutId(): Int {
        return R.layout.item_multi_section_layout_blueberry
    }

    override fun createUserNamePhonePopup(): BlueberryUserDataInputDialog {
        return BlueberryUserDataInputDialog.newInstance()
    }

    /**
     * The listener is handed to the sign-up fragment so it can report a completed login to the
     * caller. Web social login below receives it the same way.
     */
    override fun getSignUpFragment(onLoginCompletedListener: OnLoginCompletedListener): BlueberrySignUpFragment {
        return BlueberrySignUpFragment.newInstance(onLoginCompletedListener)
    }

    override fun getForgotPasswordFragment(): BlueberryForgotPasswordFragment {
        return BlueberryForgotPasswordFragment.newInstance()
    }

    /**
     * This factory returns the shared WebSocialLoginFragment rather than a Blueberry-specific one,
     * so web social login looks the same in every theme that does this.
     */
    override fun getWebSocialLoginFragment(onLoginCompletedListener: OnLoginCompletedListener): WebSocialLoginFragment {
        return WebSocialLoginFragment.newInstance(onLoginCompletedListener)
    }

    override fun createLoginPopupFragment(): BlueberryLoginDialogFragment {
        return BlueberryLoginDialogFragment.newInstance()
    }

    /**
     * The view's background shape is recoloured with the brand colour from BaseContract. A view
     * whose background is not a shape relies on colorizeBackgroundShape to handle that case.
     */
    override fun loadViewBackground(view: View, baseContract: BaseContract) {
        view.colorizeBackgroundShape(baseContract.brandColor)
    }

    override fun getPurchaseInfoProductIngredientLayoutId(): Int {
        return R.layout.item_purchase_info_ingredient_blueberry
    }

    override fun getMyAppointmentInfoStaffItemLayoutId(): Int {
        return R.layout.item_my_appointment_info_staff_blueberry
    }

    override fun getMyAppointmentInfoServiceItemLayoutId(): Int {
        return R.layout.item_my_appointment_info_service_blueberry
    }

    /**
     * focusTab is forwarded so the profile opens on the requested tab. It is presumably one of the
     * categoryType values that getTabIcon accepts, but nothing here checks that.
     */
    override fun createMyProfileFragment(focusTab: Int): BlueberryMyProfileFragment {
        return BlueberryMyProfileFragment.newInstance(focusTab)
    }

    override fun getTabLayoutId(): Int {
        return R.layout.item_my_tab_category_blueberry
    }

    /**
     * This maps a tab category to its icon. For example, categoryType 2 returns the appointments
     * icon. Only 0 through 3 are accepted, so 4 or -1 throws IllegalArgumentException, and any new
     * tab type needs a branch added here.
     */
    override fun getTabIcon(categoryType: Int): Int {
        return when (categoryType) {
            0 -> R.drawable.ic_profile_my_posts
            1 -> R.drawable.ic_profile_purchases
            2 -> R.drawable.ic_profile_appointments
            3 -> R.drawable.ic_profile_wishes
            else -> throw IllegalArgumentException("CategoryType is not supported")
        }
    }

    override fun createUserProfileFragment(userId: Int): BlueberryUserProfileFragment {
        return BlueberryUserProfileFragment.newInstance(userId)
    }

    /**
     * The feed list and the wish list share this swipeable layout, so an edit to it affects both
     * screens.
     */
    override fun getMyFeedListFragmentLayoutId(): Int {
        return R.layout.fragment_swipable_layout_blueberry
    }

    /**
     * Each call builds a new decoration. A caller that adds it to a RecyclerView more than once
     * would apply the spacing more than once.
     */
    override fun createMyFeedListItemDecoration(context: Context): VerticalSpaceItemDecoration {
        return VerticalSpaceItemDecoration(context)
    }

    override fun getPlaceholderImage(): Int {
        return R.drawable.ic_blueberry_placeholder
    }

    /**
     * Purchase history and appointment history share this recycler layout.
     */
    override fun getMyPurchaseListFragmentLayoutId(): Int {
        return R.layout.fragment_history_recycler_layout_blueberry
    }

    /**
     * The purchase list holder is the only history holder here built without a MenuController, so
     * any brand colouring it does cannot come from this factory.
     */
    override fun createPurchaseListAdapterViewHolder(parent: ViewGroup): BlueberryMyPurchaseListViewHolder {
        return BlueberryMyPurchaseListViewHolder(parent.inflate(R.layout.item_purchase_history_blueberry))
    }

    override fun createMyPurchaseInfoFragment(purchaseId: Int): BlueberryMyPurchaseInfoFragment {
        return BlueberryMyPurchaseInfoFragment.newInstance(purchaseId)
    }

    /**
     * Each product row inside a purchase's details gets its own inflated view and the
     * MenuController for colouring.
     */
    override fun createMyPurchaseInfoProductAdapterViewHolder(parent: ViewGroup, menuController: MenuController): BlueberryMyPurchaseInfoProductViewHolder {
        return BlueberryMyPurchaseInfoProductViewHolder(parent.inflate(R.layout.item_purchase_info_product_blueberry), menuController)
    }

    override fun getMyAppointmentsListFragmentLayoutId(): Int {
        return R.layout.fragment_history_recycler_layout_blueberry
    }

    override fun createMyAppointmentListAdapterViewHolder(parent: ViewGroup, menuController: MenuController): BlueberryMyAppointmentListViewHolder {
        return BlueberryMyAppointmentListViewHolder(parent.inflate(R.layout.item_my_appointment_blueberry), menuController)
    }

    override fun createMyAppointmentInfoFragment(appointmentId: Int): BlueberryMyAppointmentInfoFragment {
        return BlueberryMyAppointmentInfoFragment.newInstance(appointmentId)
    }

    override fun getMyWishListFragmentLayoutId(): Int {
        return R.layout.fragment_swipable_layout_blueberry
    }

    /**
     * A bare null makes Kotlin infer the return type Nothing?, which is only a valid override if
     * the base method returns a nullable type. The wish list therefore gets no item decoration in
     * this theme, and callers must handle the null.
     */
    override fun getMyWishListItemDecoration(context: Context) = null

    /**
     * Wish list rows are inflated from the Blueberry layout and receive the MenuController, as the
     * appointment and purchase-product rows do.
     */
    override fun createMyWishListAdapterViewHolder(parent: ViewGroup, menuController: MenuController): BlueberryMyWishListViewHolder {
        return BlueberryMyWishListViewHolder(parent.inflate(R.layout.item_my_wish_blueberry), menuController)
    }
}

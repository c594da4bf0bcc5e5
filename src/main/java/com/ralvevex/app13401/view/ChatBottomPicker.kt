/*
 * The view itself only reports clicks: after onAddAttachmentsClicked the listener chooses whether
 * to call openPicker or closePicker. Panel items act only once setFragment has run. The host
 * fragment must forward onActivityResult, onRequestPermissionsResult and its saved state here; the
 * location result is handled here and everything else goes to PickerOpenerHelper.
 */
package com.ralvevex.app13401.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.maps.MapActivity
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.Location
import com.ralvevex.app13401.model.file.ServerAttachmentType
import com.ralvevex.app13401.util.picker.PickerOpenerHelper
import com.ralvevex.app13401.util.picker.ResourceUriListener

/**
 * The chat room's input bar: the message field with its attach and send buttons, and the panel of
 * attachment kinds (photo or video from the camera or the gallery, a file, a location on the map)
 * that the attach button opens. Picked resources and locations go to the OnPickerItemsClickListener.
 */
class ChatBottomPicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * onAddAttachmentsClicked gets the panel's state from before the click, so true means it was
     * open.
     */
    interface OnPickerItemsClickListener {
        fun onAddAttachmentsClicked(isPickerOpened: Boolean)
        fun onSendMessageClicked(message: String)
        fun onUriReceived(resourceUri: Uri, attachmentType: ServerAttachmentType)
        fun onLocationReceived(receivedLocation: Location)
    }

    private val addAttachmentsButton: ImageView
    private val messageEdit: EditText
    private val sendButton: ImageView
    private val pickerItems: View

    /**
     * Panel items do nothing while this is null.
     */
    private var fragment: Fragment? = null
    /**
     * Read at delivery time, so picks that arrive while no listener is set are dropped.
     */
    private var listener: OnPickerItemsClickListener? = null

    /**
     * Each picker tags the received Uri with its attachment type before passing it on.
     */
    private val pickerOpenerHelper = PickerOpenerHelper()
            .addImagePicker(ResourceUriListener { listener?.onUriReceived(it, ServerAttachmentType.IMAGE) })
            .addVideoPicker(ResourceUriListener { listener?.onUriReceived(it, ServerAttachmentType.VIDEO) })
            .addFilePicker(ResourceUriListener { listener?.onUriReceived(it, ServerAttachmentType.FILE) })

    init {
        orientation = VERTICAL
        // Attached to this layout, so the findViewById calls below find the children.
        LayoutInflater.from(context).inflate(R.layout.view_chat_bottom_picker, this, true)
        addAttachmentsButton = findViewById(R.id.add_attachments_button)
        messageEdit = findViewById(R.id.message_et)
        sendButton = findViewById(R.id.send_button)
        pickerItems = findViewById(R.id.picker_items)

        addAttachmentsButton.setOnClickListener { listener?.onAddAttachmentsClicked(isPickerOpened()) }
        // Sends the text as typed, untrimmed and possibly empty, and does not clear the field.
        sendButton.setOnClickListener { listener?.onSendMessageClicked(messageEdit.text.toString()) }
        onItemClick(R.id.picker_photo_camera) { pickerOpenerHelper.openPhotoCamera(it) }
        onItemClick(R.id.picker_photo_gallery) { pickerOpenerHelper.openGalleryPhotoPicker(it) }
        onItemClick(R.id.picker_video_camera) { pickerOpenerHelper.openVideoCamera(it) }
        onItemClick(R.id.picker_video_gallery) { pickerOpenerHelper.openGalleryVideoPicker(it) }
        onItemClick(R.id.picker_file) { pickerOpenerHelper.openFilePicker(it) }
        // The location pick uses this view's own request code instead of the helper.
        onItemClick(R.id.picker_location) { MapActivity.pickLocation(it, REQUEST_LOCATION_PICKER) }
    }

    private fun onItemClick(itemId: Int, open: (Fragment) -> Unit) {
        // The fragment is read on each click, so the latest setFragment applies.
        findViewById<View>(itemId).setOnClickListener { fragment?.let(open) }
    }

    fun setFragment(fragment: Fragment) {
        this.fragment = fragment
    }

    /**
     * Styles the attach icon, the field background and the send tint from the current template and
     * brand colour.
     */
    fun setMenuController(menuController: MenuController) {
        addAttachmentsButton.setImageResource(menuController.mainTemplate.getChatRoomAttachmentIcon())
        messageEdit.setBackgroundResource(menuController.mainTemplate.getChatRoomMessageEditTextBackground())
        sendButton.setColorFilter(menuController.brandColor)
    }

    fun setOnPickerItemsClickListener(listener: OnPickerItemsClickListener) {
        this.listener = listener
    }

    fun setSendButtonEnable(isEnable: Boolean) {
        sendButton.isEnabled = isEnable
    }

    /**
     * GONE and INVISIBLE both count as closed.
     */
    private fun isPickerOpened() = pickerItems.visibility == View.VISIBLE

    fun openPicker() {
        pickerItems.visibility = View.VISIBLE
    }

    fun closePicker() {
        pickerItems.visibility = View.GONE
    }

    /**
     * Call from the fragment's onSaveInstanceState so the helper's state survives recreation;
     * restoreState reads it back.
     */
    fun saveState(outState: Bundle) {
        pickerOpenerHelper.saveState(outState)
    }

    fun restoreState(savedInstanceState: Bundle) {
        pickerOpenerHelper.restoreState(savedInstanceState)
    }

    /**
     * A cancelled location pick, or data without a location, ends silently; every other request
     * code belongs to the helper.
     */
    fun onActivityResult(fragment: Fragment, requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_LOCATION_PICKER) {
            if (resultCode == Activity.RESULT_OK) {
                MapActivity.getLocation(data)?.let { listener?.onLocationReceived(it) }
            }
        } else {
            pickerOpenerHelper.onActivityResult(fragment, requestCode, resultCode, data)
        }
    }

    /**
     * Only the helper asks for permissions here, so all results go to it.
     */
    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        pickerOpenerHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Kept apart from the helper's codes so onActivityResult can tell the two routes apart.
     */
    companion object {
        // PickerOpenerHelper uses the request codes 0 to 3.
        private const val REQUEST_LOCATION_PICKER = 4
    }
}

/*
 * Shows a dialog that offers to share a text either as a link or as a QR code image. On creation
 * it reads the text from its arguments and asks ShareAppPresenter, within the same call, for a QR
 * bitmap as wide as the display. The presenter answers through onGenerateQRCodeSuccess, which
 * stores and shows the bitmap, or through onGenerateQRCodeError, which disables the QR button.
 * Sharing the link posts ShareLinkEvent at once. Sharing the QR code first asks PermissionHelper
 * for write-storage permission, then saves the bitmap to MediaStore and posts ShareQRCodeEvent
 * with the returned path.
 */
package com.ralvevex.app13401.fragment.about.aboutus.shareappdialog

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.view.Window
import android.widget.Button
import android.widget.ImageView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.base.BaseContract
import com.ralvevex.app13401.model.eventbus.ShareLinkEvent
import com.ralvevex.app13401.model.eventbus.ShareQRCodeEvent
import com.ralvevex.app13401.util.extension.android.displayWidth
import com.ralvevex.app13401.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13401.util.permission.PermissionHelper
import com.ralvevex.app13401.view.AnimatedDialogFragment

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

class ShareAppDialogFragment : AnimatedDialogFragment(), ShareAppContract.View {

    private lateinit var sharedQrImage: ImageView
    private lateinit var shareLinkButton: Button
    private lateinit var shareQrButton: Button

    /**
     * Set in onAttach from the host context, so a host that is not a BaseContract makes the cast
     * throw.
     */
    private lateinit var baseContract: BaseContract

    /**
     * Created together with the fragment, so the presenter's callbacks reach this instance
     * directly.
     */
    private val presenter = ShareAppPresenter(this)

    private lateinit var sharedText: String
    /**
     * Set only by onGenerateQRCodeSuccess, and stays uninitialized when the text is empty or QR
     * generation fails.
     */
    private lateinit var sharedQrCode: Bitmap

    companion object {
        val TAG = ShareAppDialogFragment::class.java.simpleName!!

        const val SHARE_STRING_EXTRA = "SHARE_STRING_EXTRA"
        const val QR_FILE_NAME = "qr"

        fun newInstance(sharedTxt: String) : ShareAppDialogFragment {
            val fragment = ShareAppDialogFragment()

            val extras = Bundle()
            extras.putString(SHARE_STRING_EXTRA, sharedTxt)
            fragment.arguments = extras

            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        baseContract = context as BaseContract
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val rootView = activity?.layoutInflater?.inflate(R.layout.dialog_fragment_share_app, null)!!
        // The views are looked up before the QR request below because the presenter calls back in
        // the same call, and those callbacks touch sharedQrImage and shareQrButton.
        sharedQrImage = rootView.findViewById(R.id.shared_qr_iv)
        shareLinkButton = rootView.findViewById(R.id.share_only_text_btn)
        shareQrButton = rootView.findViewById(R.id.share_qr_code_btn)

        sharedText = arguments?.getString(SHARE_STRING_EXTRA) ?: ""
        // With empty text, sharedQrCode stays unset, so granting the permission later shares
        // nothing.
        if (sharedText.isNotEmpty()) {
            presenter.generateQRCode(baseContract.brandColor, sharedText, activity!!.displayWidth())
        }

        shareLinkButton.setOnClickListener {
            // The dialog is dismissed before the event is posted, so the handler of ShareLinkEvent
            // runs after the dismissal has begun.
            dismiss()
            EventBus.getDefault().post(ShareLinkEvent())
        }

        shareQrButton.setOnClickListener {
            permissionHelper.attemptRequestPermissions(this)
        }

        val builder = AlertDialog.Builder(context)
        builder.setView(rootView)
        val dialog = builder.create()
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        permissionHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    private val permissionHelper = PermissionHelper(Manifest.permission.WRITE_EXTERNAL_STORAGE, object : OnPermissionGrantedListener {
        override fun onPermissionGranted() {
            // Stops here when a grant arrives but no QR bitmap was ever produced.
            if (!::sharedQrCode.isInitialized) return
            val path: String = MediaStore.Images.Media.insertImage(context?.contentResolver, sharedQrCode, QR_FILE_NAME, null)
            EventBus.getDefault().post(ShareQRCodeEvent(path))
            dismiss()
        }
    }, null)

    override fun getPresenter(): ShareAppPresenter = presenter

    override fun onGenerateQRCodeSuccess(qrCode: Bitmap) {
        Timber.d("onGenerateQRCodeSuccess $qrCode")
        sharedQrCode = qrCode
        sharedQrImage.setImageBitmap(qrCode)
    }

    override fun onGenerateQRCodeError() {
        shareQrButton.isEnabled = false
    }

}

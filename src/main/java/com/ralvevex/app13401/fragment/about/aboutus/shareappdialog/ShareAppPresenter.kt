/*
 * Turns the shared text into a QR bitmap through createQRCode within the call and tells the view,
 * treating a null result as an error.
 */
package com.ralvevex.app13401.fragment.about.aboutus.shareappdialog

import com.ralvevex.app13401.util.createQRCode

class ShareAppPresenter(val view: ShareAppContract.View) : ShareAppContract.Presenter() {

    override fun generateQRCode(brandColor: Int, sharedStr: String, size: Int) {
        val qrCode = createQRCode(brandColor, sharedStr, size)
        if (qrCode != null) {
            view.onGenerateQRCodeSuccess(qrCode)
        } else {
            view.onGenerateQRCodeError()
        }
    }

}

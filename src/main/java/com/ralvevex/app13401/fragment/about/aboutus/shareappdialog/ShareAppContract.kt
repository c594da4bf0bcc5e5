/*
 * Pairs the share dialog's view callbacks with an abstract presenter that builds a QR code bitmap
 * and reports whether it succeeded.
 */
package com.ralvevex.app13401.fragment.about.aboutus.shareappdialog

import android.graphics.Bitmap

import com.ralvevex.app13401.base.fragment.BasePresenter

interface ShareAppContract {

    interface View {

        fun onGenerateQRCodeSuccess(qrCode: Bitmap)
        fun onGenerateQRCodeError()

    }

    abstract class Presenter : BasePresenter() {

        abstract fun generateQRCode(brandColor: Int, sharedStr: String, size: Int)

    }

}

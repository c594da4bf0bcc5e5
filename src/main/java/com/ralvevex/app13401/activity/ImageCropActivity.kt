/*
 * Crops an image chosen by a caller and hands it back. startForResult passes the source URI as a
 * string extra, and onCreate loads it into the CropImageView. The done button asks the view for an
 * async crop. The crop-complete listener saves the bitmap as a JPEG in the cache directory and
 * finishes with RESULT_OK, carrying the saved file's URI and the original URI, which the caller
 * reads back through getResult.
 */
package com.ralvevex.app13401.activity

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.base.BaseActivity
import com.theartofdev.edmodo.cropper.CropImageView
import java.io.File

class ImageCropActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_crop)
        // The crop runs asynchronously; its bitmap arrives in the listener registered in
        // initCropImageView, not here.
        findViewById<View>(R.id.done).setOnClickListener {
            findViewById<CropImageView>(R.id.cropImageView).getCroppedImageAsync()
        }
        findViewById<View>(R.id.back).setOnClickListener { finish() }
        initCropImageView()
    }

    private fun initCropImageView() {
        // The extra is the string form written by startForResult, turned back into a Uri.
        val imageUri = Uri.parse(intent.getStringExtra(EXTRA_IMAGE_URI))
        val view = findViewById<CropImageView>(R.id.cropImageView)
        view.setImageUriAsync(imageUri)
        view.setOnCropImageCompleteListener { _, cropResult -> createResultIntentAndFinish(cropResult) }
    }

    private fun createResultIntentAndFinish(cropResult: CropImageView.CropResult) {
        val originalImageUri = cropResult.originalUri
        val bitmap: Bitmap = cropResult.bitmap
        val uri = Uri.fromFile(getFile(bitmap))
        val intent = Intent()
        intent.putExtra(EXTRA_CROPPED_IMAGE, uri.toString())
        intent.putExtra(EXTRA_ORIGINAL_IMAGE, originalImageUri.toString())
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun getFile(bitmap: Bitmap): File {
        val file = File(cacheDir, "${System.currentTimeMillis()}.jpeg")
        // Quality 100 is the highest JPEG setting; use closes the stream even if compress throws.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        return file
    }

    companion object {

        private const val EXTRA_IMAGE_URI = "EXTRA_IMAGE_URI"
        private const val EXTRA_CROPPED_IMAGE = "EXTRA_CROPPED_IMAGE"
        private const val EXTRA_ORIGINAL_IMAGE = "EXTRA_ORIGINAL_IMAGE"

        fun startForResult(fragment: Fragment, imageUri: Uri, requestCode: Int) {
            val intent = Intent(fragment.activity, ImageCropActivity::class.java)
            intent.putExtra(EXTRA_IMAGE_URI, imageUri.toString())
            fragment.startActivityForResult(intent, requestCode)
        }

        fun getResult(intent: Intent): Result {
            val croppedImage = intent.getStringExtra(EXTRA_CROPPED_IMAGE)
            val originalImage = intent.getStringExtra(EXTRA_ORIGINAL_IMAGE)
            // Both extras are only written on the RESULT_OK path of createResultIntentAndFinish,
            // so the !! calls need an intent from that path; an intent without them throws here.
            return Result(originalImage!!, croppedImage!!)
        }
    }

    class Result(val originalImage: String, val croppedImage: String)
}

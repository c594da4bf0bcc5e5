/*
 * Builds chooser intents for taking a photo or picking one from the gallery, and turns the
 * activity result into a compressed JPEG. The take-photo intent asks the camera to write to a Uri
 * the caller supplies, so the result may carry no data, and the image is then found through that
 * Uri. Both result functions write through compressImage and return the output path, creating one
 * under Configuration.PROJECT_DIR when none is given.
 */
package com.ralvevex.app13401.util.picker

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.os.Parcelable
import android.provider.MediaStore
import com.ralvevex.app13401.Configuration
import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.createIntentList
import java.io.File
import java.util.UUID

private const val MEDIA_STORE_RETURN_DATA: String = "return-data"

fun getPickImageIntent(context: Context, filePath: Uri): Intent? {
    return createChooser(context, takePhotoIntent(filePath), imageFromGalleryIntent())
}

/**
 * The last collected intent becomes the chooser's target and the others are offered as
 * EXTRA_INITIAL_INTENTS. If context.createIntentList yields nothing for any input, null is
 * returned.
 */
private fun createChooser(context: Context, vararg pickerIntents: Intent): Intent? {
    val intentList = mutableListOf<Intent>()
    pickerIntents.forEach { pickerIntent ->
        intentList += context.createIntentList(pickerIntent)
    }

    if (intentList.size > 0) {
        val chooserIntent = Intent.createChooser(
            intentList.removeAt(intentList.size - 1),
            context.getString(R.string.CHOOSE_OPTION)
        )

        val intentArray = intentList.toTypedArray<Parcelable>()
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray)
        return chooserIntent
    }

    return null
}

private fun takePhotoIntent(filePath: Uri): Intent {
    return Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
        putExtra(MEDIA_STORE_RETURN_DATA, true)
        putExtra(MediaStore.EXTRA_OUTPUT, filePath)
    }
}

fun getTakePhotoPickerIntent(context: Context, filePath: Uri): Intent? {
    return createChooser(context, takePhotoIntent(filePath))
}

private fun imageFromGalleryIntent(): Intent {
    return Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
}

fun getImageGalleryPickerIntent(context: Context): Intent? {
    return createChooser(context, imageFromGalleryIntent())
}

fun getCompressedImageFromResult(
    context: Context,
    imageReturnedIntent: Intent?,
    filePath: Uri?,
    definedOutputPath: String?,
    requiredSize: Point?
): String {
    // Uses the camera output file only when the returned intent has no data; a gallery result
    // supplies its own Uri.
    val imageUri = if (filePath != null && imageReturnedIntent?.data == null) {
        val photoFile = File(filePath.path)
        Uri.fromFile(photoFile)
    } else {
        imageReturnedIntent?.data
    }

    // For example PROJECT_DIR/<random UUID>.jpeg; the random name keeps successive results from
    // overwriting each other.
    val outputPath = definedOutputPath ?: "${Configuration.PROJECT_DIR}/${UUID.randomUUID()}.jpeg"
    compressImage(context, imageUri.toString(), outputPath, requiredSize)
    return outputPath
}

fun getCompressedImageFromResultEditProfile(
    context: Context,
    selectedImage: String,
    definedOutputPath: String?,
    requiredSize: Point?
): String {
    val outputPath = definedOutputPath ?: "${Configuration.PROJECT_DIR}/${UUID.randomUUID()}.jpeg"
    compressImage(context, selectedImage, outputPath, requiredSize)
    return outputPath
}

/*
 * Chooses between two logos for a brand placeholder view: the locally stored brand image from the
 * app config, or the built-in logo drawable. The stored file is used only when the image name and
 * the local path are both non-empty, the file exists and WRITE_EXTERNAL_STORAGE is granted. Any
 * failed check falls back to R.drawable.logo.
 */
package com.ralvevex.app13401.util

import android.Manifest
import android.content.Context
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.settings.appbrand.localImagePath
import com.ralvevex.app13401.util.permission.PermissionHelper
import com.ralvevex.app13401.view.BrandPlaceholderView
import java.io.File

/**
 * imageName is only checked for emptiness; the file location comes from localImagePath.
 */
private fun logoFile(context: Context, menuController: MenuController): File? {
    val appBrand = menuController.appConfigStorage.appBrand
    val imagePath = appBrand.localImagePath(context)
    val storedImageName = appBrand.imageName

    return if (storedImageName.isNullOrEmpty() || imagePath.isNullOrEmpty()) {
        null
    } else {
        File(imagePath)
    }
}

fun initLogo(placeholderView: BrandPlaceholderView, menuController: MenuController) {
    val context = placeholderView.context
    val brandingFile = logoFile(context, menuController)
    if (brandingFile != null && brandingFile.exists() && PermissionHelper.isPermissionGranted(
            context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        // The file is handed over together with the menu controller's image downloader, which the
        // view uses to load it.
        placeholderView.setLogoFile(brandingFile, menuController.imageDownloader)
    } else {
        placeholderView.setLogoDrawable(R.drawable.logo)
    }
}

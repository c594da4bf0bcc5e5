/*
 * Chat helpers: random message ids, a static map picture link for a shared location, and file
 * downloads. A download first asks for storage permission through the MenuController, then queues
 * the file with the system DownloadManager.
 */
package com.ralvevex.app13401.util

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.Location
import com.ralvevex.app13401.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13401.util.permission.PermissionHelper

import java.util.UUID

private const val STATIC_MAP_ZOOM = 15
/**
 * Width by height in pixels, as the static map service expects.
 */
private const val STATIC_MAP_SIZE = "600x300"

/** The id that ties a sent message to its answer from the server. */
fun generateChatRandomId(): String = UUID.randomUUID().toString()

/** The link of a map picture centred on the location, with a marker on it. */
fun Location.getGoogleMapLink(): String {
    // The same point is both the centre and the marker, so the pin sits in the middle of the
    // picture.
    val point = "${coordinates.latitude},${coordinates.longitude}"
    return "https://maps.googleapis.com/maps/api/staticmap?center=$point&zoom=$STATIC_MAP_ZOOM" +
            "&size=$STATIC_MAP_SIZE&markers=$point"
}

/**
 * Downloads the file to the public Downloads folder under its name, through the system's download
 * manager, once the storage permission is granted.
 */
fun downloadUrl(menuController: MenuController, displayName: String?, url: String?) {
    // A null link returns before any permission is asked.
    url ?: return
    val context = menuController.activity
    val onDenied = PermissionHelper.createToastOnDeniedListener(context, R.string.PERMISSION_STORAGE_TO_SHARE)
    menuController.requestPermission(PermissionHelper(Manifest.permission.WRITE_EXTERNAL_STORAGE,
        OnPermissionGrantedListener {
            // The file name is the display name, else the link's last path part (".../docs/a.pdf"
            // gives "a.pdf"), else a random id.
            val fileName = displayName ?: Uri.parse(url).lastPathSegment ?: generateChatRandomId()
            val request = DownloadManager.Request(Uri.parse(url))
                .setTitle(fileName)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
            (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
        }, onDenied))
}

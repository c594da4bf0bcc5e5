/*
 * Builds server URLs for images, videos, sounds and files by appending the name to the matching
 * configured prefix, and turns a null name into null.
 */
package com.ralvevex.app13401.util

/**
 * This is plain concatenation with no separator added, so an empty name yields just the prefix.
 */
fun imageUrl(imageName: String?): String? = if (null != imageName)
    com.ralvevex.app13401.Configuration.SERVER_IMAGE_CATEGORY + imageName
else
    null

fun videoUrl(videoName: String?): String? = if (null != videoName)
    com.ralvevex.app13401.Configuration.SERVER_VIDEO_CATEGORY + videoName
else
    null

fun audioUrl(audioName: String?): String? = if (null != audioName)
    com.ralvevex.app13401.Configuration.SERVER_SOUND_CATEGORY + audioName
else
    null

fun fileUrl(fileName: String?): String? = if (null != fileName)
    com.ralvevex.app13401.Configuration.SERVER_FILES_CATEGORY + fileName
else
    null

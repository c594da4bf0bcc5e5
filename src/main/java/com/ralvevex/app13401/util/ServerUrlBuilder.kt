package com.ralvevex.app13401.util

/**
 * Null in gives null out; an empty name still yields the bare folder URL, so callers must check
 * for blank names.
 */
fun imageUrl(imageName: String?): String? = if (null != imageName)
    "https://api.example/uploads/images/" + imageName
else
    null

fun videoUrl(videoName: String?): String? = if (null != videoName)
    "https://api.example/uploads/videos/" + videoName
else
    null

fun audioUrl(audioName: String?): String? = if (null != audioName)
    "https://api.example/uploads/sounds/" + audioName
else
    null

fun fileUrl(fileName: String?): String? = if (null != fileName)
    "https://api.example/uploads/files/" + fileName
else
    null

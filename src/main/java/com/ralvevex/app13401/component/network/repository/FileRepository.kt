/*
 * Uploads local files as multipart form parts and downloads files by name, handing each FileApi
 * call to runAsync with the caller's coroutine context, callbacks and tokenErrorHandler. The four
 * upload methods share createMultipartBody and differ only in form field name and endpoint. The
 * three download methods share one endpoint and differ only in which URL helper turns the name
 * into an address. Only the download methods return the Job.
 */
package com.ralvevex.app13401.component.network.repository

import android.net.Uri
import com.ralvevex.app13401.component.network.TokenErrorHandler
import com.ralvevex.app13401.component.network.api.FileApi
import com.ralvevex.app13401.model.file.UploadedFileModel
import com.ralvevex.app13401.util.fileUrl
import com.ralvevex.app13401.util.imageUrl
import com.ralvevex.app13401.util.videoUrl
import com.ralvevex.app13401.util.extension.runAsync
import java.io.File
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.ResponseBody

class FileRepository(
    private val fileApi: FileApi,
    private val tokenErrorHandler: TokenErrorHandler
) {

    /**
     * Only the Uri's path is read, as a local file path, and the file name sent is its last
     * segment. For example, a path ending in /clip.mp4 with formDataName "video" gives field
     * "video" with filename "clip.mp4". The file's bytes are read by OkHttp when the body is
     * written, not in this method.
     */
    private fun createMultipartBody(fileUri: Uri, formDataName: String): MultipartBody.Part {
        val file = File(fileUri.path ?: "")
        val fileRequestBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        return MultipartBody.Part.createFormData(formDataName, file.name, fileRequestBody)
    }

    fun uploadImage(
        imageFile: Uri,
        coroutineContext: CoroutineContext,
        onSuccess: (List<UploadedFileModel>) -> Unit,
        onFailed: (Int, String?) -> Unit
    ) {
        val part = createMultipartBody(imageFile, "picture")
        runAsync(fileApi.uploadImage(part), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun uploadVideo(
        videoFile: Uri,
        coroutineContext: CoroutineContext,
        onSuccess: (List<UploadedFileModel>) -> Unit,
        onFailed: (Int, String?) -> Unit
    ) {
        val part = createMultipartBody(videoFile, "video")
        runAsync(fileApi.uploadVideo(part), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun uploadAudio(
        audioFile: Uri,
        coroutineContext: CoroutineContext,
        onSuccess: (List<UploadedFileModel>) -> Unit,
        onFailed: (Int, String?) -> Unit
    ) {
        val part = createMultipartBody(audioFile, "audio")
        runAsync(fileApi.uploadAudio(part), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun uploadFile(
        file: Uri,
        coroutineContext: CoroutineContext,
        onSuccess: (List<UploadedFileModel>) -> Unit,
        onFailed: (Int, String?) -> Unit
    ) {
        val part = createMultipartBody(file, "file")
        runAsync(fileApi.uploadFile(part), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Returns the Job from runAsync so the caller can keep it and cancel the download. The
     * response arrives in onSuccess as a raw ResponseBody.
     */
    fun downloadImage(imageName: String, coroutineContext: CoroutineContext, onSuccess: (ResponseBody) -> Unit, onFailed: (Int, String?) -> Unit): Job {
        // The !! throws at once, on the caller's thread and before runAsync starts, if imageUrl
        // returns null for this name. In that case onFailed is not called.
        return runAsync(fileApi.downloadFile(imageUrl(imageName)!!), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun downloadVideo(videoName: String, coroutineContext: CoroutineContext, onSuccess: (ResponseBody) -> Unit, onFailed: (Int, String?) -> Unit): Job {
        return runAsync(fileApi.downloadFile(videoUrl(videoName)!!), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun downloadFile(fileName: String, coroutineContext: CoroutineContext, onSuccess: (ResponseBody) -> Unit, onFailed: (Int, String?) -> Unit): Job {
        return runAsync(fileApi.downloadFile(fileUrl(fileName)!!), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }
}

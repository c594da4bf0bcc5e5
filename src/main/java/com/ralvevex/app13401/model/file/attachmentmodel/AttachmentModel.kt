package com.ralvevex.app13401.model.file.attachmentmodel

import android.net.Uri
import android.os.Parcelable
import com.ralvevex.app13401.model.file.ServerAttachmentType
import com.ralvevex.app13401.model.file.UploadedFileModel
import kotlinx.android.parcel.Parcelize

/**
 * A file picked on the device to be sent; uploadedFile is set once the server has it.
 */
@Parcelize
data class AttachmentModel(
        val fileUri: Uri,
        val type: ServerAttachmentType,
        var isUploading: Boolean = false,
        var uploadedFile: UploadedFileModel? = null
) : Parcelable

/*
 * True once the picked file has its server copy set.
 */
package com.ralvevex.app13401.model.file.attachmentmodel

fun AttachmentModel.isUploadedFileExists() = uploadedFile != null

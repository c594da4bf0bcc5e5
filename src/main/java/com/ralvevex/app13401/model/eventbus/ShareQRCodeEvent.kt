/*
 * Carries the shared bitmap's URI as a plain String, with no parsing here.
 */
package com.ralvevex.app13401.model.eventbus

data class ShareQRCodeEvent(val sharedBitmapUri: String)

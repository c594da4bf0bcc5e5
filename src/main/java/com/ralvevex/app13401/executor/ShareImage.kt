/*
 * Holds the image name, share text and optional watermark logo file.
 */
package com.ralvevex.app13401.executor

import java.io.File

data class ShareImage(val imageName: String, val text: String, val logoFile: File?)

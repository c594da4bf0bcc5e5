/*
 * Plain holder of the video name and the text sent with it.
 */
package com.ralvevex.app13401.executor

class ShareVideo(val videoName: String, val shareText: String)

/*
 * Field-free marker class; its type alone is the whole signal.
 */
package com.ralvevex.app13401.model.eventbus

class ShareLinkEvent

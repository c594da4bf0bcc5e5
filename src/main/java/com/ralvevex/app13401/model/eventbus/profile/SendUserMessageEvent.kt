package com.ralvevex.app13401.model.eventbus.profile

import com.ralvevex.app13401.model.account.userprofilemodel.UserProfile

/**
 * Wraps one UserProfile as an immutable value with equality generated from that profile.
 */
data class SendUserMessageEvent(val userProfile: UserProfile)

package com.ralvevex.app13401.model.eventbus.profile

/**
 * Marker class with no fields; it carries no profile data itself.
 */
class ProfileEditEvent

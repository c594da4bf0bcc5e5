package com.ralvevex.app13401.model.eventbus.profile

/**
 * Marker class with no fields; its equality falls back to object identity.
 */
class UserLoggedInEvent

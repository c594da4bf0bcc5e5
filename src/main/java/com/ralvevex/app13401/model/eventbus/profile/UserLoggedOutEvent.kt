package com.ralvevex.app13401.model.eventbus.profile

/**
 * Marker class with no fields; it carries no user data.
 */
class UserLoggedOutEvent

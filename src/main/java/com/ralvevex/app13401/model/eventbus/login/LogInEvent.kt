package com.ralvevex.app13401.model.eventbus.login

/**
 * Empty marker class with no state, so only its type carries meaning.
 */
class LogInEvent

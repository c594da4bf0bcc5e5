/*
 * Field-free marker class; it holds no response details, only its type.
 */
package com.ralvevex.app13401.model.eventbus

class UnauthorizedReceivedEvent

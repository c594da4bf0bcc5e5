/*
 * Empty marker interface; among these classes, only ChatMessageReceivedEvent implements it.
 */
package com.ralvevex.app13401.model.eventbus

interface Event

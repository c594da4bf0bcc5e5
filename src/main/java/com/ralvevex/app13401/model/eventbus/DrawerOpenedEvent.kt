/*
 * A field-free marker class whose instances never compare equal to each other.
 */
package com.ralvevex.app13401.model.eventbus

class DrawerOpenedEvent

/*
 * Wraps one Coordinates value, so equality compares coordinates by that type's equals.
 */
package com.ralvevex.app13401.model.eventbus.chat

import com.ralvevex.app13401.model.about.Coordinates

data class OpenMapEvent(val coordinates: Coordinates)

package com.ralvevex.app13401.model.eventbus.profile

import com.ralvevex.app13401.model.history.WishModel

/**
 * Carries one WishModel; equals and hashCode are derived from that wish.
 */
data class WishDeleteEvent(val wish: WishModel)

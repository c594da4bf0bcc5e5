/*
 * Gives these five card-stack callbacks empty default bodies, so implementers override only the
 * ones they need.
 */
package com.ralvevex.app13401.util

import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.SwipeDirection

interface SimpleCardEventListener : CardStackView.CardEventListener {
    override fun onCardDragging(percentX: Float, percentY: Float) {}
    override fun onCardSwiped(direction: SwipeDirection) {}
    override fun onCardReversed() {}
    override fun onCardClicked(index: Int) {}
    override fun onCardMovedToOrigin() {}
}

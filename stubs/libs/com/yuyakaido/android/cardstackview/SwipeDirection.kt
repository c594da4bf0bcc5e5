// Stand-in for the CardStackView library, which no registry here serves: written from this app's
// callers (VioletProductDetailsFragment, util/SimpleCardEventListener). Where a card was swiped to.
package com.yuyakaido.android.cardstackview

enum class SwipeDirection {
    Left, Right, Top, Bottom
}

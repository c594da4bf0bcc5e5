// Stand-in for the SlidingRootNav library, which no registry here serves: written from this app's
// callers (MenuActivity). The side the menu lies on; the root view slides toward the other side.
package com.yarolegovich.slidingrootnav

enum class SlideGravity {
    LEFT, RIGHT
}

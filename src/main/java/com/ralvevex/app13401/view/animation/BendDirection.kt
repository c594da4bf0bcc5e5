/*
 * Names which side of the wave background's edge bends.
 */
package com.ralvevex.app13401.view.animation

enum class BendDirection {START, END}

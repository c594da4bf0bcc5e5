/*
 * No-op Transition.TransitionListener base: all five callbacks are empty, so subclasses override
 * only the transition events they care about.
 */
package com.ralvevex.app13401.util.listener

import android.transition.Transition

open class SimpleTransitionListener : Transition.TransitionListener {
    override fun onTransitionStart(transition: Transition) = Unit
    override fun onTransitionEnd(transition: Transition) = Unit
    override fun onTransitionCancel(transition: Transition) = Unit
    override fun onTransitionPause(transition: Transition) = Unit
    override fun onTransitionResume(transition: Transition) = Unit
}

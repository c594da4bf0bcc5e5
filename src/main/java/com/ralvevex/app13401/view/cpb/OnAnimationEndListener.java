/*
 * Package-private callback with one method, run when an animation ends.
 */
package com.ralvevex.app13401.view.cpb;

interface OnAnimationEndListener {
    void onAnimationEnd();
}

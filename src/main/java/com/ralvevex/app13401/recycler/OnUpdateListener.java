/*
 * Single-method callback: update() takes no arguments and returns nothing.
 */
package com.ralvevex.app13401.recycler;

public interface OnUpdateListener {
    void update();
}

/*
 * Single-method callback: onPermissionGranted() takes no arguments and returns nothing.
 */
package com.ralvevex.app13401.util.permission;

public interface OnPermissionGrantedListener {
    void onPermissionGranted();
}

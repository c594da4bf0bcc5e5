/*
 * Single-method callback: onPermissionDenied() takes no arguments and returns nothing.
 */
package com.ralvevex.app13401.util.permission;

public interface OnPermissionDeniedListener {
    void onPermissionDenied();
}

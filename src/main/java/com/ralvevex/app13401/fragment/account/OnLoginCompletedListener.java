/*
 * Callback invoked once the login has finished.
 */
package com.ralvevex.app13401.fragment.account;

public interface OnLoginCompletedListener {
    void onLoginCompleted();
}

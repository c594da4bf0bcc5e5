// Plain stand-in for Google Play services' ApiException (Play services need their app on a
// device): written from this app's callers (the Google sign-in code): a failure with its status code.
package com.google.android.gms.common.api;

public class ApiException extends Exception {

    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}

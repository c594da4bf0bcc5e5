// Plain stand-in for Google sign-in's account (Play services need their app on a device): written
// from this app's callers (WebSocialLoginFragment reads the id token the server checks).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String idToken;
    private final String email;

    GoogleSignInAccount(String idToken, String email) {
        this.idToken = idToken;
        this.email = email;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }
}

// Plain stand-in for Google sign-in's client (Play services need their app on a device). No
// sign-in service is rebuilt: the sign-in intent names the Play services sign-in action, which a
// run or test answers with a result intent holding GoogleSignIn.EXTRA_ID_TOKEN (and EXTRA_EMAIL).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.putExtra("serverClientId", options.serverClientId);
        intent.putExtra("requestEmail", options.requestEmail);
        return intent;
    }
}

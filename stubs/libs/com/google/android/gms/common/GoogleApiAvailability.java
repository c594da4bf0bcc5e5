// Plain stand-in for Google Play services' availability check (Play services need their app on a
// device): written from this app's caller (GcmPushServiceStarter). The services this app uses are
// the stand-ins beside this file, which run inside the app's own process, so they are available
// wherever the app runs; the error dialog explains a code it is given.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /** The in-process stand-ins need no installed app, so they are always present. */
    public int isGooglePlayServicesAvailable(Context context) {
        // Always SUCCESS here; the library checks the installed Play services app and may return
        // SERVICE_MISSING or another code.
        return ConnectionResult.SUCCESS;
    }

    /** Missing, outdated or disabled services can be put right by the user; the rest cannot. */
    public boolean isUserResolvableError(int errorCode) {
        return errorCode == ConnectionResult.SERVICE_MISSING
                || errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
                || errorCode == ConnectionResult.SERVICE_DISABLED;
    }

    /** A dialog telling the user what is wrong; there is no app to install, so requestCode is not used. */
    public Dialog getErrorDialog(final Activity activity, int errorCode, final int requestCode) {
        String message;
        switch (errorCode) {
            case ConnectionResult.SERVICE_MISSING: message = "Google Play services are missing."; break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED: message = "Google Play services must be updated."; break;
            case ConnectionResult.SERVICE_DISABLED: message = "Google Play services are disabled."; break;
            default: message = "Google Play services are not available (error " + errorCode + ").";
        }
        // This dialog has only an OK button; the library's dialog can send the user to install or
        // update Play services.
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}

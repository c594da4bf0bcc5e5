// Plain stand-in for Google Play services' ConnectionResult (Play services need their app on a
// device): written from this app's caller (GcmPushServiceStarter), the result codes only.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
    public static final int SERVICE_DISABLED = 3;
    public static final int SERVICE_INVALID = 9;
}

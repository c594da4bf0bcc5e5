/*
 * Checks and requests a set of runtime permissions through a fragment or an activity, then reports
 * a single outcome to listener callbacks. attemptRequestPermissions either calls the granted
 * listener at once or starts the system request. The owner must pass the answer to
 * onRequestPermissionsResult, which then picks the granted or the denied listener.
 */
package com.ralvevex.app13401.util.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ralvevex.app13401.util.toast.ShowToastHelperKt;
import com.ralvevex.app13401.util.toast.ToastType;

/**
 * One permission request: the granted listener runs at once when every permission is held already,
 * else after the user has answered (onRequestPermissionsResult, forwarded by the activity or
 * fragment that asked); the denied listener runs when any of them is refused.
 */
public class PermissionHelper {

    /**
     * Every helper shares this code, so results should reach only the helper that started the
     * request; another helper given the same result reacts to it too.
     */
    public static final int REQUEST_CODE = 7411;

    private final String[] mPermissions;
    private final OnPermissionGrantedListener mOnGranted;
    @Nullable
    private final OnPermissionDeniedListener mOnDenied;

    public PermissionHelper(@NonNull String[] permissions, @NonNull OnPermissionGrantedListener onGranted,
                            @Nullable OnPermissionDeniedListener onDenied) {
        mPermissions = permissions;
        mOnGranted = onGranted;
        mOnDenied = onDenied;
    }

    public PermissionHelper(@NonNull String permission, @NonNull OnPermissionGrantedListener onGranted,
                            @Nullable OnPermissionDeniedListener onDenied) {
        this(new String[]{permission}, onGranted, onDenied);
    }

    public static boolean isPermissionGranted(@NonNull Context context, @NonNull String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** A denied listener that tells the user, in a toast, what the permission was needed for. */
    public static OnPermissionDeniedListener createToastOnDeniedListener(@NonNull final Context context,
                                                                         @StringRes final int messageId) {
        // The lambda keeps the context for as long as the listener lives.
        return () -> ShowToastHelperKt.showToast(context, messageId, ToastType.INFO);
    }

    /**
     * An empty permission array counts as all granted.
     */
    private boolean allGranted(Context context) {
        for (String permission : mPermissions) {
            if (!isPermissionGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public void attemptRequestPermissions(@NonNull Activity activity) {
        if (allGranted(activity)) {
            mOnGranted.onPermissionGranted();
        } else {
            // The answer comes back to the activity's onRequestPermissionsResult.
            ActivityCompat.requestPermissions(activity, mPermissions, REQUEST_CODE);
        }
    }

    public void attemptRequestPermissions(@NonNull Fragment fragment) {
        if (allGranted(fragment.requireContext())) {
            mOnGranted.onPermissionGranted();
        } else {
            // Requested through the fragment so the answer reaches the fragment's
            // onRequestPermissionsResult.
            fragment.requestPermissions(mPermissions, REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // An empty result array, as when the request is interrupted, counts as refused; [GRANTED,
        // DENIED] also ends false, since one refusal is enough.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            mOnGranted.onPermissionGranted();
        } else if (mOnDenied != null) {
            mOnDenied.onPermissionDenied();
        }
    }
}

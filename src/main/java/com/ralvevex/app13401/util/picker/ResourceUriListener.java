/*
 * Single-method callback that receives one android.net.Uri through onUriReceived.
 */
package com.ralvevex.app13401.util.picker;

import android.net.Uri;

public interface ResourceUriListener {
    void onUriReceived(Uri uri);
}

// Plain stand-in for Firebase's RemoteMessage (Firebase messaging needs Play services on a
// device): written from this app's caller (FirebaseNotificationService reads from and data).
// A push is the extras of the intent handed to the service: "from" names the sender, every other
// string extra is a data entry.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    public static final String FROM = "from";

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getFrom() {
        return bundle.getString(FROM);
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (!FROM.equals(key) && value instanceof String) {
                data.put(key, (String) value);
            }
        }
        return data;
    }
}

/*
 * Stand-in for a Firebase push message: who sent it, its data and its notification body, read from
 * the extras of the intent that delivers it ("from", "notification_body", every other string extra
 * being data).
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_BODY = "notification_body";

    private final String from;
    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    RemoteMessage(Bundle extras) {
        Bundle bundle = extras == null ? new Bundle() : extras;
        from = bundle.getString(EXTRA_FROM);
        notification = bundle.containsKey(EXTRA_BODY) ? new Notification(bundle.getString(EXTRA_BODY)) : null;
        for (String key : bundle.keySet()) {
            if (!key.equals(EXTRA_FROM) && !key.equals(EXTRA_BODY) && bundle.get(key) instanceof String) {
                data.put(key, bundle.getString(key));
            }
        }
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}

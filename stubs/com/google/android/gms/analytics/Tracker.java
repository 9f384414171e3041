/*
 * Stand-in for the Google Analytics tracker: logs each hit with its tracking and client ids under
 * the tag "GoogleAnalytics"; nothing is sent anywhere.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final String trackingId;
    private String clientId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void send(Map<String, String> hit) {
        Log.i("GoogleAnalytics", trackingId + " client " + clientId + " hit " + hit);
    }
}

package com.welvatia.app.util;

import android.util.Log;

/*
 * Writes the app's log lines to the Android log under one tag.
 */
public class Logger {

    private static final String TAG = "JumpStart";

    public static void showLogE(String message) {
        Log.e(TAG, message);
    }

    public static void showLogD(String message) {
        Log.d(TAG, message);
    }
}

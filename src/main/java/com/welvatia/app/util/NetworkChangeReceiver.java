/*
 * Holds one listener, set at construction, and answers each broadcast by asking
 * ConnectivityManager afresh for the active network. The status therefore reflects the network at
 * delivery time, not the broadcast's extras.
 */
package com.welvatia.app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/*
 * Receives connectivity changes and tells its listener "NOT_CONNECT" when no network is
 * connected, "CONNECT" when one is.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    public interface NetworkChangeListener {
        void onNetworkChange(String message);
    }

    /**
     * Must not be null: onReceive calls it without a check.
     */
    private NetworkChangeListener listener;

    public NetworkChangeReceiver(NetworkChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when no network is active. The null check below maps that to NOT_CONNECT
        // instead of throwing.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        listener.onNetworkChange(networkInfo != null && networkInfo.isConnected() ? "CONNECT" : "NOT_CONNECT");
    }
}

/*
 * Sends CONNECTIVITY_ACTION to a logged-in Root twice: first while the shadow ConnectivityManager
 * still reports a network, expecting no snackbar, and then after its active network is set to
 * null, expecting the No Internet Connection snackbar.
 */
package com.welvatia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.welvatia.app.ui.activity.Root;

import org.junit.Test;

/* Root tells of a lost connection, and of nothing else. */
public class NetworkChangeTest extends AppTestBase {

    @Test
    public void onlyLostConnectionIsShown() throws Exception {
        Root root = loginToRoot("TST02").get();
        // Lets Root's start-up work finish, so a snackbar from start-up cannot be taken for a
        // reply to the broadcast.
        idleFor(1000);
        root.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertNull(snackbar(root));
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        root.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("No Internet Connection", snackbar(root));
    }
}

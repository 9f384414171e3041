/*
 * Delivers Firebase message and new-token intents straight to NotificationMessageService, then
 * checks the posted notification, Root's badge on the home tab, the stored device token, and the
 * Google Analytics hits found in the log. The badge test waits for Root's own load to bring the
 * static count to 0 first, so the single push that follows must bring it to exactly 1.
 */
package com.welvatia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.welvatia.app.fcm.NotificationMessageService;
import com.welvatia.app.ui.activity.Root;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

/* A push reaches the notification and Root's badge; a new device token is kept and sent. */
public class PushTest extends AppTestBase {

    private static void deliver(Intent intent) {
        // create and then startCommand hand the intent to the service's onStartCommand; the 100 ms
        // idle lets any work it posted run.
        Robolectric.buildService(NotificationMessageService.class, intent).create().startCommand(0, 1);
        idleFor(100);
    }

    /**
     * Joins every log message under the GoogleAnalytics tag, one per line, so a contains check
     * searches all hits and a failed assert prints them.
     */
    private static String analytics() {
        StringBuilder hits = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleAnalytics")) {
            hits.append(item.msg).append('\n');
        }
        return hits.toString();
    }

    @Test
    public void pushShowsNotificationAndRaisesHomeBadge() throws Exception {
        Root.badgeCount = 5;
        final Root root = loginToRoot("TST01").get();
        View home = BottomNav.of(root).getBottomNavigationItemView(0);
        // The badge view is expected to be attached to the home item view itself.
        assertSame(home, ((View) root.qBadgeView).getParent());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Root.badgeCount == 0;
            }
        });

        deliver(new Intent(FirebaseMessagingService.ACTION_MESSAGE)
                .putExtra("from", "school").putExtra("notification_body", "Sports day moved").putExtra("id", "7"));
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Sports day moved", shadowOf(notification).getContentText());
        assertEquals(1, Root.badgeCount);
        assertEquals(1, root.qBadgeView.getBadgeNumber());
        assertEquals(View.VISIBLE, ((View) root.qBadgeView).getVisibility());

        // the home tab clears it
        home.performClick();
        assertEquals(0, root.qBadgeView.getBadgeNumber());
    }

    @Test
    public void newTokenIsSavedAndRootSendsIt() throws Exception {
        String token = "fresh-token-0123456789abcdef";
        deliver(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", token));
        assertEquals(token, app().localDB().getDeviceToken());
        // Only the first ten characters of the token are expected in the logged action.
        assertTrue(analytics(), analytics().contains("label=TOKEN, category=Action, action=fresh-toke"));

        loginToRoot("TST01");
        // Root is expected to send the saved token after login; the test polls the server's copy
        // through AccountsTest.deviceTokenOnServer.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return token.equals(AccountsTest.deviceTokenOnServer("TST01"));
            }
        });
        assertTrue(analytics(), analytics().contains("category=Action Root, action=fresh-toke, label=" + app().localDB().getMobile()));
    }
}

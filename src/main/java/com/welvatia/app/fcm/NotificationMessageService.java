/*
 * Receives Firebase Cloud Messaging callbacks. Each incoming message is logged, and a notification
 * payload is shown as a system notification that opens MainActivity. Every message also bumps the
 * shared badge counter in Root and announces the change by local broadcast. When the device token
 * is refreshed, it is stored through the application's local database and reported to the
 * analytics tracker. The two entry points are independent, and only onNewToken assigns mTracker.
 */
package com.welvatia.app.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.welvatia.app.JumpStart;
import com.welvatia.app.R;
import com.welvatia.app.ui.activity.MainActivity;
import com.welvatia.app.ui.activity.Root;
import com.welvatia.app.util.Logger;

public class NotificationMessageService extends FirebaseMessagingService {

    private static final String TAG = "NotificationMessageService";
    /**
     * Reassigned on every token refresh; onMessageReceived never reads it.
     */
    private Tracker mTracker;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.showLogD(TAG + "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Logger.showLogD(TAG + "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Logger.showLogD(TAG + "Message Notification Body: " + remoteMessage.getNotification().getBody());
            // Only the body text is passed on, so a message with just a data payload shows no
            // notification but still updates the badge below.
            sendNotification(remoteMessage.getNotification().getBody());
        }


        // The badge is bumped for every received message, whatever its payload. Root.badgeCount is
        // static, so the count lives as long as the process. The local broadcast lets in-app
        // receivers registered for Root.BADGE_UPDATE refresh their display.
        if (getApplication().getApplicationContext() != null) {
            Root.badgeCount += 1;
            Intent broadcast = new Intent(Root.BADGE_UPDATE);
            LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
        }
    }

    private void sendNotification(String body) {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP brings an existing MainActivity to the front by finishing the activities above
        // it, instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // With request code 0 and ONE_SHOT, the intent can be fired only once, and every
        // notification uses the same request slot.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        // The app name string doubles as the channel id, so the channel created below matches the
        // one the builder refers to.
        String channelId = getString(R.string.app_name);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Every notification is built as a group summary in the same fixed group, with auto-cancel
        // on tap and the default notification sound.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle("JumpStart")
                        .setContentText(body)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setGroup("com.app.welvatia")
                        .setGroupSummary(true)
                        .setContentIntent(pendingIntent);

        // From Android O, a notification posted to a channel that doesn't exist is not shown, so
        // the channel is created before notify. Creating it again with the same id on later
        // messages does not add a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "JumpStart",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 0 means each new message replaces the previous notification rather than
        // adding another.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    @Override
    public void onNewToken(String refreshedToken) {
        mTracker = ((JumpStart) getApplication()).getDefaultTracker();

        Log.e("", " Refreshed token received");
        ((JumpStart) getApplication()).localDB().setDeviceToken(refreshedToken);

        mTracker.send(new HitBuilders.EventBuilder()
                .setLabel("TOKEN")
                .setCategory("Action")
                .setAction(refreshedToken.substring(0, 10))
                .build());

        mTracker.setClientId(refreshedToken.substring(0, 10));

        // The empty screen view is sent after setClientId, so it carries the new client id.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}

/*
 * Application class that keeps a static reference to itself so any code can reach shared helpers.
 * onCreate stores that reference, gets the analytics object, and asks Firebase for the instance ID
 * asynchronously, saving its token to local storage. apiClient and localDB build a new object on
 * each call, while the tracker is created once and cached.
 */
package com.welvatia.app;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.welvatia.app.db.LocalDB;
import com.welvatia.app.network.API;
import com.welvatia.app.network.Network;

public class JumpStart extends Application {

    public static JumpStart jumpStart;
    private static GoogleAnalytics sAnalytics;
    private static Tracker sTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, because getApp reads this static field and returns null until
        // the framework has run onCreate.
        jumpStart = this;

        sAnalytics = GoogleAnalytics.getInstance(this);

        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        String token = instanceIdResult.getToken();
                        // Runs only if the request succeeds; on failure nothing is stored and
                        // getDeviceToken keeps returning its empty default.
                        localDB().setDeviceToken(token);
                    }
                });
    }

    public API apiClient() {
        return Network.getClient(JumpStart.getApp()).create(API.class);
    }

    public LocalDB localDB() {
        return new LocalDB(this);
    }

    public static JumpStart getApp() {
        return jumpStart;
    }

    /**
     * Gets the default {@link Tracker} for this {@link Application}.
     *
     * @return tracker
     */
    synchronized public Tracker getDefaultTracker() {
        // Lazy creation inside a synchronized method means concurrent callers share one tracker;
        // it needs sAnalytics, so it depends on onCreate having run.
        if (sTracker == null) {
            sTracker = sAnalytics.newTracker(R.xml.global_tracker);
        }
        return sTracker;
    }
}

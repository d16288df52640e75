/*
 * Application subclass that creates one Google Analytics tracker from the global_tracker XML
 * config when it is first requested and then returns that same tracker; onCreate only logs.
 */
package com.ks.file.view;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.ks.file.view.config.DebugLog;

public class KSFileView extends Application {
    private String logTag = "KSFileView";

    private Tracker tracker;
    /**
     * Synchronized, so simultaneous first calls still build only one tracker; every later call
     * returns the cached instance.
     */
    public synchronized Tracker getTracker() {
        if(tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);

            tracker.enableAdvertisingIdCollection(true);
        }
        return tracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        DebugLog.debug(logTag, "onCreate() On");

        DebugLog.debug(logTag, "onCreate() OFF");
    }

}

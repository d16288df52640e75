package com.ks.file.view;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.l;
import com.google.android.gms.analytics.v;
import com.ks.file.view.config.DebugLog;

public class KSFileView extends Application {
    private String logTag = "KSFileView";

    private v tracker;
    /**
     * Lazily builds one shared tracker from the global_tracker XML. Synchronized so two first
     * calls cannot build two trackers.
     */
    public synchronized v getTracker() {
        if(tracker == null) {
            l analytics = l.a((Context) this);
            tracker = analytics.a(R.xml.global_tracker);

            tracker.a(true);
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

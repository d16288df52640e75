// Stand-in for Play services' GoogleAnalytics that records nothing.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

/**
 * Unlike Play services' singleton, getInstance returns new objects.
 */
public class GoogleAnalytics {
    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public Tracker newTracker(int configResId) {
        return new Tracker();
    }

    public void reportActivityStart(Activity activity) {
    }

    public void reportActivityStop(Activity activity) {
    }
}

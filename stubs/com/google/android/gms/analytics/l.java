// Stand-in for Play services' GoogleAnalytics (obfuscated name l) that records nothing.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

public class l {
    public static l a(Context context) {
        return new l();
    }

    public v a(int configResId) {
        return new v();
    }

    public void a(Activity activity) {
    }

    public void c(Activity activity) {
    }
}

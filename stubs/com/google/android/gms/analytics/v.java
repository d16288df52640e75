// Stand-in for Play services' analytics Tracker (obfuscated name v) that sends nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class v {
    public void a(boolean enabled) {
    }

    public void a(String screenName) {
    }

    public void a(Map<String, String> hit) {
    }
}

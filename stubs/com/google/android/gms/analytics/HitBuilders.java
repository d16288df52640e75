// Stand-in for Play services' analytics hit builders (a screen view, an app view): build() makes an empty hit.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            return new HashMap<String, String>();
        }
    }

    public static class AppViewBuilder {
        public Map<String, String> build() {
            return new HashMap<String, String>();
        }
    }
}

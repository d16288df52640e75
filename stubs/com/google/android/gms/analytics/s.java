// Stand-in for a Play services analytics hit builder (obfuscated name s, a screen view): a() builds an empty hit.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class s {
    public Map<String, String> a() {
        return new HashMap<String, String>();
    }
}

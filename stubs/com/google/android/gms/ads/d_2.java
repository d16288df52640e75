// Stand-in for Play services' AdRequest.Builder (obfuscated name d_2).
package com.google.android.gms.ads;

public class d_2 {
    public b_2 a() {
        return new b_2();
    }
}

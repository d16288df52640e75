// Stand-in for Play services' AdRequest (obfuscated name b_2).
package com.google.android.gms.ads;

public class b_2 {
    b_2() {
    }
}

// Stand-in for Play services' AdSize (obfuscated name e_2): the two sizes the app picks from.
package com.google.android.gms.ads;

public class e_2 {
    public static final e_2 a = new e_2();
    public static final e_2 g = new e_2();

    private e_2() {
    }
}

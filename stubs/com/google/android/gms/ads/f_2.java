// Stand-in for Play services' AdView (obfuscated name f_2): an empty, zero-size view that loads no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class f_2 extends FrameLayout {
    public f_2(Context context) {
        super(context);
    }

    public void setAdSize(e_2 size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void a(b_2 request) {
    }

    public void a() {
    }

    public void b() {
    }

    public void c() {
    }
}

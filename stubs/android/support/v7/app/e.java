// Stand-in for the support library's ActionBar.TabListener (obfuscated name e): selected, unselected, reselected.
package android.support.v7.app;

import android.support.v4.app.af;

public interface e {
    void a(d tab, af transaction);

    void b(d tab, af transaction);

    void c(d tab, af transaction);
}

// Stand-in for the support library's FragmentManager (obfuscated name t): the activity fragments attach to.
package android.support.v4.app;

import android.app.Activity;

public class t {
    final Activity activity;

    public t(Activity activity) {
        this.activity = activity;
    }
}

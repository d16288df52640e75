// Stand-in for the support library's FragmentManager: the activity fragments attach to.
package android.support.v4.app;

import android.app.Activity;

public class FragmentManager {
    final Activity activity;

    public FragmentManager(Activity activity) {
        this.activity = activity;
    }
}

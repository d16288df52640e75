/*
 * Click handler that flips the activity's fullScreen flag between 0 and 1, then reapplies the
 * display settings so the change shows at once.
 */
package com.ks.file.view.curl;

import android.view.View;

class CurlActivityFullToggleListener
implements android.view.View.OnClickListener {
    final CurlActivity activity;

    CurlActivityFullToggleListener(CurlActivity curlactivity) {
        activity = curlactivity;
    }

    @Override
    public void onClick(View view) {
        // Any value other than 0 is treated as on and becomes 0.
        if (activity.fullScreen == 0)
            activity.fullScreen = 1;
        else
            activity.fullScreen = 0;
        activity.applyDisplaySettings();
    }
}

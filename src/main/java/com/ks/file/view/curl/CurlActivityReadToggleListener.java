/*
 * Click handler that flips the activity's readMode between 0 and 1, then reapplies the display
 * settings.
 */
package com.ks.file.view.curl;

import android.view.View;

class CurlActivityReadToggleListener
implements android.view.View.OnClickListener {
    final CurlActivity activity;

    CurlActivityReadToggleListener(CurlActivity curlactivity) {
        activity = curlactivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.readMode == 0)
            activity.readMode = 1;
        else
            activity.readMode = 0;
        activity.applyDisplaySettings();
    }
}

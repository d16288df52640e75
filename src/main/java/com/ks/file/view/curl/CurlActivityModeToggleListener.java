/*
 * Click handler that flips pageMode between 0 and 1 and reapplies the display settings; mode 1
 * turns on half-page splitting in the page provider.
 */
package com.ks.file.view.curl;

import android.view.View;

class CurlActivityModeToggleListener
implements android.view.View.OnClickListener {
    final CurlActivity activity;

    CurlActivityModeToggleListener(CurlActivity curlactivity) {
        activity = curlactivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.pageMode == 0)
            activity.pageMode = 1;
        else
            activity.pageMode = 0;
        activity.applyDisplaySettings();
    }
}

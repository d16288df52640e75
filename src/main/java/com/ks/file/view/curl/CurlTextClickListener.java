/*
 * Click handler that reloads the saved settings through loadSettings and then closes the settings
 * panel.
 */
package com.ks.file.view.curl;

import android.view.View;

class CurlTextClickListener
implements android.view.View.OnClickListener {
    final CurlTextActivity activity;

    CurlTextClickListener(CurlTextActivity curlactivity) {
        activity = curlactivity;
    }

    @Override
    public void onClick(View view) {
        // Settings are reloaded before the panel hides.
        activity.loadSettings();
        activity.hideSettings();
    }
}

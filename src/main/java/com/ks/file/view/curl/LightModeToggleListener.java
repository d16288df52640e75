/*
 * Flips lightMode on the text viewer, then lets updateLightMode act on the new value. The flip
 * must come first so that call sees the new value.
 */
package com.ks.file.view.curl;

import android.view.View;

/**
 * Toggles lightMode. 0 becomes 1, and any other value becomes 0.
 */
class LightModeToggleListener implements View.OnClickListener {
    final CurlTextActivity activity;

    LightModeToggleListener(final CurlTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        if (activity.lightMode == 0) {
            activity.lightMode = 1;
        }
        else {
            activity.lightMode = 0;
        }
        activity.updateLightMode();
    }
}

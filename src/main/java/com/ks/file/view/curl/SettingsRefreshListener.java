package com.ks.file.view.curl;

import android.view.View;

/**
 * Reloads the stored settings and hides the panel without saving anything.
 */
class SettingsRefreshListener implements View.OnClickListener {
    final CurlTextActivity activity;

    SettingsRefreshListener(final CurlTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.loadSettings();
        activity.hideSettings();
    }
}

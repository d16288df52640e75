/*
 * Drops unsaved setting edits by calling loadSettings, then hides the settings panel.
 */
package com.ks.file.view.curl;

import android.view.View;

class SettingsCancelListener implements View.OnClickListener {
    final CurlTextActivity activity;

    SettingsCancelListener(final CurlTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.loadSettings();
        activity.hideSettings();
    }
}

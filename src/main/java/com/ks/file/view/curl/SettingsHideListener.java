package com.ks.file.view.curl;

import android.view.View;

/**
 * Hides the colour picker.
 */
class SettingsHideListener implements View.OnClickListener {
    final CurlTextActivity activity;

    SettingsHideListener(final CurlTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.showColorPicker(false);
    }
}

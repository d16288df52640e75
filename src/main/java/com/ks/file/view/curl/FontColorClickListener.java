package com.ks.file.view.curl;

import android.view.View;

/**
 * Opens the colour picker on the font colour.
 */
class FontColorClickListener implements View.OnClickListener {
    final CurlTextActivity activity;

    FontColorClickListener(final CurlTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.showColorPicker(false);
    }
}

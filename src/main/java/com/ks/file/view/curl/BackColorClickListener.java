package com.ks.file.view.curl;

import android.view.View;

/**
 * Opens the colour picker on the background colour.
 */
class BackColorClickListener implements View.OnClickListener {
    final CurlTextActivity activity;

    BackColorClickListener(final CurlTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.showColorPicker(true);
    }


}

/*
 * Toggles the text reader's settings panel when run: a hidden panel is opened with animations and
 * a refreshed preview, otherwise hideSettings closes it. Any exception is caught and dropped.
 */
package com.ks.file.view.curl;

import android.view.View;

class CurlTextBarsRunnable
implements Runnable {
    final CurlTextActivity activity;

    CurlTextBarsRunnable(CurlTextActivity curlactivity) {
        activity = curlactivity;
    }

    @Override
    public void run() {
        try {
            // A null settingLayout means the panel is not set up, so run does nothing.
            if (activity.settingLayout == null)
                return;
            // A hidden panel is opened here; a visible or invisible one is closed
            // through hideSettings.
            if (activity.settingLayout.getVisibility() == View.GONE) {
                activity.settingSeekBarLayout.setBackgroundColor(0);
                activity.pageColorView.setBackgroundColor(0);
                activity.settingLayout.setVisibility(View.VISIBLE);
                activity.settingButton.setVisibility(View.VISIBLE);
                activity.pageSeekBar.setVisibility(View.VISIBLE);
                // The description layout is closed each time the panel opens.
                activity.settingDescLayout.setVisibility(View.GONE);
                // The preview is refreshed before the panel animates in, so it shows the current
                // settings.
                activity.updatePreview();
                activity.settingLayout.startAnimation(activity.openEnterAnimation);
                activity.settingButton.startAnimation(activity.fadeInAnimation);
            } else {
                activity.hideSettings();
            }
            return;
        } catch (Exception exception) {
            return;
        }
    }
}

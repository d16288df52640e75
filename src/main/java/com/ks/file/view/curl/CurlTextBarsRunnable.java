package com.ks.file.view.curl;

class CurlTextBarsRunnable
implements Runnable {
    final CurlTextActivity activity;

    CurlTextBarsRunnable(CurlTextActivity curlactivity) {
        activity = curlactivity;
    }

    @Override
    public void run() {
        // Any exception is swallowed, so a failed toggle leaves the panel as it was instead of
        // propagating.
        try {
            if (activity.settingLayout == null)
                return;
            // 8 is View.GONE. A hidden panel is opened here; a visible or invisible one is closed
            // through hideSettings.
            if (activity.settingLayout.getVisibility() == 8) {
                // A background of 0 is fully transparent.
                activity.settingSeekBarLayout.setBackgroundColor(0);
                activity.pageColorView.setBackgroundColor(0);
                activity.settingLayout.setVisibility(0);
                activity.settingButton.setVisibility(0);
                activity.pageSeekBar.setVisibility(0);
                activity.settingDescLayout.setVisibility(8);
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

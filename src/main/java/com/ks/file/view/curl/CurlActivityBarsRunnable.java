/*
 * Toggles the image reader's bottom controls when run: it reads CurlActivity's shared views and
 * either shows them or calls hideBars. Any exception thrown inside run is caught and dropped.
 */
package com.ks.file.view.curl;

import android.view.View;

class CurlActivityBarsRunnable
implements Runnable {
    final CurlActivity activity;

    CurlActivityBarsRunnable(CurlActivity curlactivity) {
        activity = curlactivity;
    }

    @Override
    public void run() {
        try {
            // A null bottomBar means the bar views are not set up yet, so run does nothing.
            if (activity.bottomBar == null)
                return;
            // Hidden bars are shown here, with transparent backgrounds; otherwise
            // hideBars closes them.
            if (activity.bottomBar.getVisibility() == View.GONE) {
                activity.contentLayout.setBackgroundColor(0);
                activity.overlayLayout.setBackgroundColor(0);
                activity.bottomBar.setVisibility(View.VISIBLE);
                activity.pageInfoLayout.setVisibility(View.VISIBLE);
                activity.seekBar.setVisibility(View.VISIBLE);
                // The menu panel is kept closed whenever the bars reappear.
                activity.menuLayout.setVisibility(View.GONE);
                activity.showBars();
                // The bar slides in with enterAnimation and the page info fades in.
                activity.bottomBar.startAnimation(activity.enterAnimation);
                activity.pageInfoLayout.startAnimation(activity.fadeAnimation);
            } else {
                activity.hideBars();
            }
            return;
        } catch (Exception exception) {
            return;
        }
    }
}

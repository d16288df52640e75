package com.ks.file.view.curl;

class CurlActivityBarsRunnable
implements Runnable {
    final CurlActivity activity;

    CurlActivityBarsRunnable(CurlActivity curlactivity) {
        activity = curlactivity;
    }

    @Override
    public void run() {
        // Any exception is swallowed, so a failed toggle changes nothing visible.
        try {
            if (activity.bottomBar == null)
                return;
            // 8 is View.GONE. Hidden bars are shown here, with transparent backgrounds; otherwise
            // hideBars closes them.
            if (activity.bottomBar.getVisibility() == 8) {
                activity.contentLayout.setBackgroundColor(0);
                activity.overlayLayout.setBackgroundColor(0);
                activity.bottomBar.setVisibility(0);
                activity.pageInfoLayout.setVisibility(0);
                activity.seekBar.setVisibility(0);
                // The menu starts closed each time the bars open.
                activity.menuLayout.setVisibility(8);
                activity.showBars();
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

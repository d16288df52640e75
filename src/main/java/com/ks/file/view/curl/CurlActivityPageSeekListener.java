/*
 * Connects the page seek bar to the curl view. While dragging it shows an n/total label, and on
 * release it jumps to the chosen page. isTracking marks a drag in progress.
 */
package com.ks.file.view.curl;

import android.widget.SeekBar;

class CurlActivityPageSeekListener
implements android.widget.SeekBar.OnSeekBarChangeListener {
    final CurlActivity activity;

    CurlActivityPageSeekListener(CurlActivity curlactivity) {
        activity = curlactivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
        // Progress is 0-based, so progress 0 with 12 pages reads "1/12".
        activity.pageText.setText((new StringBuilder(String.valueOf(1 + seekbar.getProgress()))).append("/").append(activity.pageList.size()).toString());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
        activity.isTracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
        activity.isTracking = false;
        // The jump is skipped when the view is already on the chosen page.
        if (activity.curlView.getCurrentIndex() != seekbar.getProgress())
            activity.curlView.setCurrentIndex(seekbar.getProgress());
    }
}

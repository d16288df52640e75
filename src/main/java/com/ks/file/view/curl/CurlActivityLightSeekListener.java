/*
 * Copies each progress value of the brightness seek bar into the activity's lightValue and applies
 * it at once. Touch start and stop are ignored.
 */
package com.ks.file.view.curl;

import android.widget.SeekBar;

class CurlActivityLightSeekListener
implements android.widget.SeekBar.OnSeekBarChangeListener {
    final CurlActivity activity;

    CurlActivityLightSeekListener(CurlActivity curlactivity) {
        activity = curlactivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
        // The fromUser flag is not checked, so setProgress calls made in code also change the
        // brightness.
        activity.lightValue = i;
        activity.applyLightValue();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
    }
}

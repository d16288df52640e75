/*
 * Turns the size seek bar into a font size offset by 10, and shows it in the value label and the
 * preview text.
 */
package com.ks.file.view.curl;

import android.widget.SeekBar;

class CurlTextSizeSeekListener
implements android.widget.SeekBar.OnSeekBarChangeListener {
    final CurlTextActivity activity;

    CurlTextSizeSeekListener(CurlTextActivity curlactivity) {
        activity = curlactivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
        // Progress 0 gives size 10, and progress 14 gives 24.
        activity.fontSize = 10 + seekbar.getProgress();
        activity.sizeValueText.setText((new StringBuilder(String.valueOf(activity.fontSize))).toString());
        activity.readPreview.setTextSize(activity.fontSize);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
    }
}

/*
 * Turns the spacing seek bar into a line-spacing percentage and shows it in the value label and
 * the preview text.
 */
package com.ks.file.view.curl;

import android.widget.SeekBar;

class CurlTextSpacingSeekListener
implements android.widget.SeekBar.OnSeekBarChangeListener {
    final CurlTextActivity activity;

    CurlTextSpacingSeekListener(CurlTextActivity curlactivity) {
        activity = curlactivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
        activity.lineSpacing = seekbar.getProgress();
        activity.lineGapValueText.setText((new StringBuilder(String.valueOf(activity.lineSpacing))).append("%").toString());
        // setLineSpacing adds 1 pixel and multiplies by 1 + progress/100, so progress 25 gives a
        // multiplier of 1.25.
        activity.readPreview.setLineSpacing(1.0F, (float)(1.0D + (double)activity.lineSpacing * 0.01D));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
    }
}

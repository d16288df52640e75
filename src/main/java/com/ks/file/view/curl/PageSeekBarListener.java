/*
 * Ties the page seek bar to the reader: progress is a zero-based index into
 * CurlTextActivity.pages, shown one-based in the counter, and releasing the bar moves the curl
 * view there.
 */
package com.ks.file.view.curl;

import android.view.View;
import android.widget.SeekBar;

/**
 * isTracking is true only while the user drags, so the text preview appears only during a drag.
 */
class PageSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final CurlTextActivity activity;

    PageSeekBarListener(final CurlTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        if (activity.isTracking) {
            activity.readPreview.setVisibility(View.VISIBLE);
            activity.readPreview.setText(((TextPage) CurlTextActivity.pages.get(seekBar.getProgress())).text);
        }
        // For example, progress 4 with 20 pages shows "5 / 20".
        activity.pagerText.setText(seekBar.getProgress() + 1 + " / " + CurlTextActivity.pages.size());
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
        activity.isTracking = true;
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        activity.isTracking = false;
        // Only a release on a different page stores pageIndex, moves the view and speaks the page;
        // releasing on the current page changes nothing.
        if (activity.curlView.getCurrentIndex() != seekBar.getProgress()) {
            activity.pageIndex = seekBar.getProgress();
            activity.curlView.setCurrentIndex(seekBar.getProgress());
            // The preview stays visible after the drag only while the settings description panel
            // is shown.
            if (activity.settingDescLayout.getVisibility() == View.VISIBLE) {
                activity.readPreview.setText(((TextPage) CurlTextActivity.pages.get(seekBar.getProgress())).text);
                activity.readPreview.setVisibility(View.VISIBLE);
            }
            else {
                activity.readPreview.setVisibility(View.GONE);
            }
            activity.pagerText.setText(seekBar.getProgress() + 1 + " / " + CurlTextActivity.pages.size());
            activity.speakCurrentPage();
        }
    }
}

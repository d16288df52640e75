/*
 * Runs on the UI thread after a page turn. It moves the seek bar to the curl view's current index
 * and lets the activity refresh its page index, dropping any exception.
 */
package com.ks.file.view.curl;

class CurlActivityPageUpdater
implements Runnable {
    final CurlActivityPageProvider provider;

    CurlActivityPageUpdater(CurlActivityPageProvider curlactivitypageprovider) {
        provider = curlactivitypageprovider;
    }

    @Override
    public void run() {
        // There is nothing to sync until both views exist.
        if (provider.activity.curlView == null || provider.activity.seekBar == null)
            return;
        try {
        	provider.activity.seekBar.setProgress(provider.activity.curlView.getCurrentIndex());
            provider.activity.updatePageIndex();
            return;
        } catch (Exception exception) {
            return;
        }
    }
}

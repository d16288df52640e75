/*
 * Runs on the UI thread after a page turn. It syncs the page seek bar to the curl view, saves the
 * reading position, and speaks the page only when pageIndex has changed.
 */
package com.ks.file.view.curl;

class CurlTextPageUpdater
implements Runnable {
    final CurlTextPageProvider provider;

    CurlTextPageUpdater(CurlTextPageProvider curltextpageprovider) {
        provider = curltextpageprovider;
    }

    @Override
    public void run() {
        // There is nothing to sync until the curl view and seek bar exist.
        if (provider.activity.curlView == null || provider.activity.pageSeekBar == null)
            return;
        try {
            // pageIndex is read before saveCurrentPosition, so a real page change can be detected
            // and the same page is not spoken twice.
            int previousIndex = provider.activity.pageIndex;
            provider.activity.pageSeekBar.setProgress(provider.activity.curlView.getCurrentIndex());
            provider.activity.saveCurrentPosition();
            if (previousIndex != provider.activity.pageIndex)
                provider.activity.speakCurrentPage();
            return;
        } catch (Exception exception) {
            return;
        }
    }
}

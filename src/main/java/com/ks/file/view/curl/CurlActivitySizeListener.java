/*
 * Picks the curl view mode from the view's shape: mode 2 when wider than tall, otherwise mode 1.
 * The clear colour is fully transparent either way.
 */
package com.ks.file.view.curl;

class CurlActivitySizeListener
implements CurlSizeChangedListener {

    final CurlActivity activity;

    CurlActivitySizeListener(CurlActivity curlactivity) {
        activity = curlactivity;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        // Example: 1280x720 gives mode 2; 720x720, a square, gives mode 1.
        if (width > height) {
            activity.curlView.setViewMode(2);
            activity.curlView.setClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        } else {
            activity.curlView.setViewMode(1);
            activity.curlView.setClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        }
    }
}

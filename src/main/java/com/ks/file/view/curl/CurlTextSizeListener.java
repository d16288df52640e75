/*
 * Keeps the text reader's curl view in mode 1 at every size, with a fully transparent clear
 * colour; width and height are ignored.
 */
package com.ks.file.view.curl;

class CurlTextSizeListener
implements CurlSizeChangedListener {
    final CurlTextActivity activity;

    CurlTextSizeListener(CurlTextActivity curlactivity) {
        activity = curlactivity;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        activity.curlView.setViewMode(1);
        activity.curlView.setClearColor(0.0F, 0.0F, 0.0F, 0.0F);
    }
}

package com.ks.file.view.curl;

class CurlActivitySizeListener
implements CurlSizeChangedListener {

    final CurlActivity activity;

    CurlActivitySizeListener(CurlActivity curlactivity) {
        activity = curlactivity;
    }

    @Override
    public void onSizeChanged(int i, int j) {
        // Width greater than height uses view mode 2. Equal or taller sizes use mode 1.
        if (i > j) {
            activity.curlView.setViewMode(2);
            activity.curlView.setClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        } else {
            activity.curlView.setViewMode(1);
            activity.curlView.setClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        }
    }
}

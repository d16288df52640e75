/*
 * Sends a tap on the zoom button to showZoomView, which opens each distinct image path in
 * ViewActivity at the page being shown.
 */
package com.ks.file.view.curl;

import android.view.View;

class CurlActivityZoomClickListener
implements android.view.View.OnClickListener {
    final CurlActivity activity;

    CurlActivityZoomClickListener(CurlActivity curlactivity) {
        activity = curlactivity;
    }

    @Override
    public void onClick(View view) {
        // Opens the zoom view.
        activity.showZoomView();
    }
}

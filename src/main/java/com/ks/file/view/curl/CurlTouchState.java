/*
 * Holds one touch sample for a CurlView: a point, allocated up front, and an offset.
 */
package com.ks.file.view.curl;

import android.graphics.PointF;

class CurlTouchState {
    float offset;
    PointF point;
    final CurlView view;

    CurlTouchState(CurlView curlview) {
        view = curlview;
        point = new PointF();
    }
}

/*
 * Click handler with an empty onClick. A view given it becomes clickable but reacts to nothing.
 */
package com.ks.file.view.curl;

import android.view.View;

class CurlTextNoopClickListener
implements android.view.View.OnClickListener {
    final CurlTextActivity activity;

    CurlTextNoopClickListener(CurlTextActivity curlactivity) {
        activity = curlactivity;
    }

    @Override
    public void onClick(View view) {
    }
}

package com.ks.file.view.curl;

import android.view.View;

class CurlActivityMenuClickListener
implements android.view.View.OnClickListener {
    final CurlActivity activity;

    CurlActivityMenuClickListener(CurlActivity curlactivity) {
        activity = curlactivity;
    }

    @Override
    public void onClick(View view) {
        // Opens the page menu.
        activity.showPageMenu();
    }
}

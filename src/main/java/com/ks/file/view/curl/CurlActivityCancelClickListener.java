/*
 * Cancels the image settings menu: rebuildPages rereads the stored ConfigSetting values, which
 * drops any unsaved toggles, and hideBars then closes the bars and the menu.
 */
package com.ks.file.view.curl;

import android.view.View;

class CurlActivityCancelClickListener
implements android.view.View.OnClickListener {
    final CurlActivity activity;

    CurlActivityCancelClickListener(CurlActivity curlactivity) {
        activity = curlactivity;
    }

    @Override
    public void onClick(View view) {
        // Pages are rebuilt before the bars close.
        activity.rebuildPages();
        activity.hideBars();
    }
}

/*
 * Click handler bound to a CurlActivity that takes clicks and does nothing with them.
 */
package com.ks.file.view.curl;

import android.view.View;

class NoOpActivityClickListener implements View.OnClickListener {
    final CurlActivity activity;

    NoOpActivityClickListener(final CurlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
    }
}

/*
 * Dialog button handler that reloads the activity's current folder; unlike the dismiss handlers,
 * it does not call dismiss itself.
 */
package com.ks.file.view;

import android.content.DialogInterface;

class RefreshClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    RefreshClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        this.activity.reloadCurrentDir();
    }
}

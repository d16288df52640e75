/*
 * Dialog button listener that only dismisses its dialog; MainActivity uses it as the cancel button
 * of the delete confirmation.
 */
package com.ks.file.view;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DismissDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}

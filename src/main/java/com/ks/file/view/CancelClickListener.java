/*
 * Negative-button handler for the new-folder dialog; it closes the dialog without creating
 * anything.
 */
package com.ks.file.view;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final NewFolderClickListener owner;

    CancelClickListener(NewFolderClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

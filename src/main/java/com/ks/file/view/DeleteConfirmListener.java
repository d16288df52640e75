/*
 * Carries out a confirmed delete. It removes each path in the activity's selectedPaths through
 * FileUtils.deletePath, reloads the current folder, shows a toast and then empties the selection.
 */
package com.ks.file.view;

import android.content.DialogInterface;
import android.widget.Toast;

import com.ks.file.view.config.FileUtils;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DeleteConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        for (int i = 0; i < this.activity.selectedPaths.size(); i++) {
            FileUtils.deletePath((String) this.activity.selectedPaths.get(i));
        }
        this.activity.reloadCurrentDir();
        Toast.makeText(AppContext.context,
                this.activity.getResources().getString(R.string.toast_msg_delete),
                Toast.LENGTH_SHORT).show();
        // Clearing comes last, after the loop and the reload, so every selected path is read
        // before the list is emptied.
        this.activity.selectedPaths.clear();
    }
}

/*
 * Routes the selection toolbar's buttons to MainActivity, and each one first commits the
 * selection. Move and copy show the paste control, delete and rename open their dialogs, and share
 * sends the last selected item.
 */
package com.ks.file.view;

import android.view.View;

class MenuClickListener implements View.OnClickListener {
    final MainActivity activity;

    MenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Move and copy differ only in the flag passed to setCopyMode: false for move, true for
        // copy.
        if (id == R.id.btn_move) {
            this.activity.commitSelection();
            this.activity.setPasteVisible(true);
            this.activity.setCopyMode(false);
        } else if (id == R.id.btn_copy) {
            this.activity.commitSelection();
            this.activity.setPasteVisible(true);
            this.activity.setCopyMode(true);
        } else if (id == R.id.btn_delete) {
            this.activity.commitSelection();
            // Delete and rename open their dialogs only when checkPermission() returns false. Share
            // runs unconditionally.
            if (!this.activity.checkPermission()) {
                this.activity.showDeleteDialog();
            }
        } else if (id == R.id.btn_rename) {
            this.activity.commitSelection();
            if (!this.activity.checkPermission()) {
                this.activity.showRenameDialog();
            }
        } else if (id == R.id.btn_share) {
            this.activity.commitSelection();
            this.activity.shareLastSelected();
        }
    }
}

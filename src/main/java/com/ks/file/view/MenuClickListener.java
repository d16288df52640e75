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
        // Move and copy only mark a paste as pending. The copy flag decides which of the two
        // happens on paste.
        if (id == R.id.btn_move) {
            this.activity.prepareAction();
            this.activity.setPasteReady(true);
            this.activity.setCopyMode(false);
        } else if (id == R.id.btn_copy) {
            this.activity.prepareAction();
            this.activity.setPasteReady(true);
            this.activity.setCopyMode(true);
        } else if (id == R.id.btn_delete) {
            this.activity.prepareAction();
            // Delete and rename open their dialogs only when hasSelection() returns false. Share
            // runs unconditionally.
            if (!this.activity.hasSelection()) {
                this.activity.showDeleteDialog();
            }
        } else if (id == R.id.btn_rename) {
            this.activity.prepareAction();
            if (!this.activity.hasSelection()) {
                MainActivity.showRenameDialog(this.activity, this.activity);
            }
        } else if (id == R.id.btn_share) {
            this.activity.prepareAction();
            this.activity.shareSelection();
        }
    }
}

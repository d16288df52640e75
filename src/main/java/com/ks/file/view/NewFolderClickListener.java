/*
 * Opens the new-folder dialog with a single text field. OK hands that field to
 * CreateFolderClickListener, which makes the folder under MainActivity.currentDir and reloads the
 * list. Cancel only dismisses the dialog.
 */
package com.ks.file.view;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

class NewFolderClickListener implements View.OnClickListener {
    final MainActivity activity;

    NewFolderClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(AppContext.context);
        alertBuilder.setTitle(this.activity.getResources().getString(R.string.alert_msg_dir_title));
        alertBuilder.setMessage(this.activity.getResources().getString(R.string.alert_msg_dir_message));
        // The same EditText is placed in the dialog and passed to the OK listener, which reads its
        // text only at click time.
        EditText editText = new EditText(AppContext.context);
        alertBuilder.setView(editText);
        alertBuilder.setPositiveButton(this.activity.getResources().getString(R.string.alert_msg_ok),
                new CreateFolderClickListener(this, editText));
        alertBuilder.setNegativeButton(this.activity.getResources().getString(R.string.alert_msg_cancel),
                new CancelClickListener(this));
        alertBuilder.show();
    }
}

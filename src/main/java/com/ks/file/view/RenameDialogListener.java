/*
 * OK handler for the rename dialog: it renames the file to the typed name in the same directory,
 * asks the media scanner to scan the new path, reloads the current directory and shows a toast.
 */
package com.ks.file.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Toast;

import com.ks.file.view.config.DebugLog;

import java.io.File;

class RenameDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    private final EditText nameInput;
    private final File file;

    RenameDialogListener(MainActivity activity, EditText text, File file) {
        this.activity = activity;
        this.nameInput = text;
        this.file = file;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        CharSequence chars = this.nameInput.getText();
        try {
            File directory = this.file.getParentFile();
            File newFile = new File(directory, chars.toString());
            if (this.file.renameTo(newFile)) {
                this.activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + directory + "/" + chars.toString())));
                this.activity.reloadCurrentDir();
                android.widget.Toast.makeText(AppContext.context, activity.getResources().getString(R.string.toast_msg_change), Toast.LENGTH_SHORT).show();
            } else {
                DebugLog.debug("MainActivity", "Error occured while renaming path");
            }
        } catch (Exception e) {
            DebugLog.debug("MainActivity", "Error occured while renaming path");
        }
    }
}

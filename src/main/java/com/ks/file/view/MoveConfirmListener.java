package com.ks.file.view;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;

import java.io.File;

class MoveConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    private final EditText nameInput;
    private final String sourcePath;

    MoveConfirmListener(MainActivity activity, EditText nameInput, String sourcePath) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.sourcePath = sourcePath;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Editable name = this.nameInput.getText();
        // The target is the typed name inside currentDir as read at click time. For example,
        // /sdcard/Music and a.mp3 give /sdcard/Music/a.mp3.
        String destPath = MainActivity.currentDir + File.separator + name;
        dialog.dismiss();
        this.activity.pasteFile(this.sourcePath, destPath);
    }
}

package com.ks.file.view;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;

import java.io.File;

class CreateFolderClickListener implements DialogInterface.OnClickListener {
    final NewFolderClickListener owner;
    private final EditText nameInput;

    CreateFolderClickListener(NewFolderClickListener owner, EditText nameInput) {
        this.owner = owner;
        this.nameInput = nameInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Editable name = this.nameInput.getText();
        // The name is joined to currentDir as read now. The result of mkdir is ignored, so the
        // list refreshes either way.
        File newDir = new File(MainActivity.currentDir + File.separator + name.toString());
        newDir.mkdir();
        this.owner.activity.reloadCurrentDir();
    }
}

package com.ks.file.view.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ks.file.view.MainActivity;
import com.ks.file.view.R;
import com.ks.file.view.config.FileUtils;

/**
 * Offers the four FileSort orders the comparators implement (0 newest, 1 oldest, 2 name A-Z,
 * 3 name Z-A), stores the choice under ConfigSetting and re-sorts the lists. Both sort menu items
 * open it; nothing in the code tells them apart, so the flag changes nothing.
 */
public class SortDialog implements DialogInterface.OnClickListener {

    private final MainActivity activity;

    public SortDialog(MainActivity activity, boolean fromMenu) {
        this.activity = activity;
    }

    public void show() {
        int sort = FileUtils.getPrefInt(activity, "ConfigSetting", "FileSort", 0);

        new AlertDialog.Builder(activity)
                .setTitle(R.string.sort_title)
                .setSingleChoiceItems(R.array.sort_items, sort, this)
                .setNegativeButton(R.string.alert_msg_cancel, null)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FileUtils.setPrefInt(which, activity, "ConfigSetting", "FileSort");
        dialog.dismiss();
        activity.refreshFragments();
    }
}

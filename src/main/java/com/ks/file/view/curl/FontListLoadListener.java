/*
 * Refills the font spinner's data on each click, then selects the font whose name matches the
 * current font label and opens the spinner.
 */
package com.ks.file.view.curl;

import android.database.Cursor;
import android.view.View;

import com.ks.file.view.AppContext;
import com.ks.file.view.R;
import com.ks.file.view.database.FontDao;

/**
 * Rebuilds the font list from the database on each click. Entry 0 is the default font with an
 * empty package name, keeping fontPackages and fontNames parallel.
 */
class FontListLoadListener implements View.OnClickListener {
    final CurlTextActivity activity;

    FontListLoadListener(final CurlTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.fontNames.clear();
        activity.fontPackages.clear();
        activity.fontNames.add(activity.getResources().getString(R.string.msg_setting_font_default));
        activity.fontPackages.add("");
        // close runs even when opening failed, so the DAO is closed on both paths.
        final FontDao fontDao = new FontDao(AppContext.context);
        if (fontDao.openReadable()) {
            final Cursor cursor = fontDao.queryAll();
            // Column 1 holds the package and column 2 the display name; the count check keeps an
            // empty table from reading a row.
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                do {
                    activity.fontPackages.add(cursor.getString(1));
                    activity.fontNames.add(cursor.getString(2));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        fontDao.close();
        activity.fontAdapter.notifyDataSetChanged();
        // Every match sets the selection, so with duplicate names the last one wins, and with no
        // match the selection is left unchanged.
        for (int i = 0; i < activity.fontNames.size(); ++i) {
            if (activity.fontTypeText.getText().toString().equals(activity.fontNames.get(i))) {
                activity.fontSpinner.setSelection(i);
            }
        }
        activity.fontSpinner.performClick();
    }
}

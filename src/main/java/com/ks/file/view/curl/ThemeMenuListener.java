/*
 * Refills the four theme names and opens the theme spinner with the entry matching the current
 * font and background colours preselected.
 */
package com.ks.file.view.curl;

import android.graphics.Color;
import android.view.View;

import com.ks.file.view.R;

class ThemeMenuListener implements View.OnClickListener {
    final CurlTextActivity activity;

    ThemeMenuListener(final CurlTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.colorNames.clear();
        activity.colorNames.add(activity.getResources().getString(R.string.menu_default));
        activity.colorNames.add(activity.getResources().getString(R.string.msg_setting_white_black));
        activity.colorNames.add(activity.getResources().getString(R.string.msg_setting_black_white));
        activity.colorNames.add(activity.getResources().getString(R.string.msg_setting_user));
        activity.colorAdapter.notifyDataSetChanged();
        // Positions 0 to 2 match the colour pairs that ThemeSpinnerListener assigns; any other
        // pair selects position 3, the user entry.
        if (activity.fontColor == -11386600 && activity.backColor == -529450) {
            activity.colorSpinner.setSelection(0);
        }
        else if (activity.fontColor == Color.WHITE && activity.backColor == Color.BLACK) {
            activity.colorSpinner.setSelection(1);
        }
        else if (activity.fontColor == Color.BLACK && activity.backColor == Color.WHITE) {
            activity.colorSpinner.setSelection(2);
        }
        else {
            activity.colorSpinner.setSelection(3);
        }
        activity.colorSpinner.performClick();
    }
}

/*
 * Applies the theme chosen in the spinner: positions 0 to 2 set fixed font and background colours,
 * the same pairs ThemeMenuListener checks when preselecting, and any other position keeps the
 * current colours set through the colour picker. The preview and colour buttons are then
 * repainted.
 */
package com.ks.file.view.curl;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

class ThemeSpinnerListener implements AdapterView.OnItemSelectedListener {
    final CurlTextActivity activity;

    ThemeSpinnerListener(final CurlTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
        switch (position) {
        case 0:
            activity.fontColor = -11386600;
            activity.backColor = -529450;
            break;
        case 1:
            activity.fontColor = Color.WHITE;
            activity.backColor = Color.BLACK;
            break;
        case 2:
            activity.fontColor = Color.BLACK;
            activity.backColor = Color.WHITE;
            break;
        default:
            break;
        }
        activity.readPreview.setTextColor(activity.fontColor);
        activity.readPreview.setBackgroundColor(activity.backColor);
        activity.updateColorButtons();
    }

    @Override
    public void onNothingSelected(final AdapterView<?> parent) {
    }
}

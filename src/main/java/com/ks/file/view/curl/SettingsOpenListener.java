/*
 * Opens the text viewer's settings panel. It fills the font label from fontPath, whites out the
 * page colour area and shows the background colour behind the seek bar area as a preview. It then
 * animates the panel in and hides the settings button and the page seek bar.
 */
package com.ks.file.view.curl;

import android.graphics.Color;
import android.view.View;

import com.ks.file.view.R;

class SettingsOpenListener implements View.OnClickListener {
    final CurlTextActivity activity;

    SettingsOpenListener(final CurlTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // An empty path means the default font, shown by its label rather than as a blank.
        if (activity.fontPath.equals("")) {
            activity.fontTypeText.setText(activity.getResources().getString(R.string.msg_setting_font_default));
        }
        else {
            activity.fontTypeText.setText(activity.fontPath);
        }
        activity.pageColorView.setBackgroundColor(Color.WHITE);
        activity.pageColorView.startAnimation(activity.openEnterAnimation);
        activity.settingSeekBarLayout.setBackgroundColor(activity.backColor);
        activity.settingDescLayout.startAnimation(activity.openEnterAnimation);
        activity.settingDescLayout.setVisibility(View.VISIBLE);
        activity.settingButton.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the seek bar's space in the layout.
        activity.pageSeekBar.setVisibility(View.INVISIBLE);
    }
}

/*
 * Writes each reading setting into the ConfigSetting preferences, then rebuilds the book with them
 * and hides the settings panel.
 */
package com.ks.file.view.curl;

import android.view.View;

import com.ks.file.view.config.FileUtils;

class SaveSettingsListener implements View.OnClickListener {
    final CurlTextActivity activity;

    SaveSettingsListener(final CurlTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        FileUtils.setPrefInt(activity.fontSize, activity, "ConfigSetting", "FontSize");
        FileUtils.setPrefInt(activity.lineSpacing, activity, "ConfigSetting", "FontSpacing");
        FileUtils.setPrefInt(activity.lightMode, activity, "ConfigSetting", "IsLight");
        FileUtils.setPrefInt(activity.lightValue, activity, "ConfigSetting", "LightValue");
        FileUtils.setPrefString(activity.fontPath, activity, "ConfigSetting", "FontType");
        FileUtils.setPrefString(activity.fontPackage, activity, "ConfigSetting", "FontTypePackage");
        FileUtils.setPrefInt(activity.fontColor, activity, "ConfigSetting", "FontColor");
        FileUtils.setPrefInt(activity.backColor, activity, "ConfigSetting", "FontBackColor");
        // Order matters: the current position is saved before settings are reloaded, the page
        // measured and the text repaginated, and the curl view is moved to pageIndex only after
        // paginate has run.
        activity.saveCurrentPosition();
        activity.loadSettings();
        activity.measurePage();
        activity.paginate();
        activity.curlView.setCurrentIndex(activity.pageIndex);
        activity.hideSettings();
    }
}

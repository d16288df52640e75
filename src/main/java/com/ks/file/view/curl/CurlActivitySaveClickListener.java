/*
 * Saves the six display settings to the ConfigSetting preferences, then drops the cached bitmaps,
 * rebuilds the pages, returns to savedIndex and closes the bars.
 */
package com.ks.file.view.curl;

import android.view.View;

import com.ks.file.view.config.FileUtils;

class CurlActivitySaveClickListener
implements android.view.View.OnClickListener {
    final CurlActivity activity;

    CurlActivitySaveClickListener(CurlActivity curlactivity) {
        activity = curlactivity;
    }

    @Override
    public void onClick(View view) {
        FileUtils.setPrefInt(activity.lightMode, activity, "ConfigSetting", "IsLight");
        FileUtils.setPrefInt(activity.lightValue, activity, "ConfigSetting", "LightValue");
        FileUtils.setPrefInt(activity.backColor, activity, "ConfigSetting", "ImageBackColor");
        FileUtils.setPrefInt(activity.fullScreen, activity, "ConfigSetting", "ImageFull");
        FileUtils.setPrefInt(activity.pageMode, activity, "ConfigSetting", "ImageMode");
        FileUtils.setPrefInt(activity.readMode, activity, "ConfigSetting", "ImageRead");
        // The cache is cleared before the rebuild so pages are drawn again with the new settings,
        // such as a changed pageMode.
        activity.clearBitmapCache();
        activity.rebuildPages();
        // The index is set after the rebuild so it points into the new page list.
        activity.curlView.setCurrentIndex(activity.savedIndex);
        activity.hideBars();
    }
}

/*
 * Scans the Android folder under primary external storage and caches its MediaRecord totals under
 * its absolute path. It then adds those totals to the cached totals of the storage root and
 * refreshes the lists. Errors are printed and otherwise ignored.
 */
package com.ks.file.view;

import android.os.Environment;

import com.ks.file.view.adapter.MediaRecord;
import com.ks.file.view.config.FileUtils;

import java.io.File;

class DirSizeRunnable implements Runnable {
    final MainActivity activity;

    DirSizeRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String primaryStorage = Environment.getExternalStorageDirectory().getPath();
        String androidDir = primaryStorage + "/Android";
        try {
            File f = new File(androidDir);
            // If the Android folder is missing, nothing is cached, but the lists are still
            // refreshed.
            if (f.exists()) {
                String dirPath = f.getAbsolutePath();
                MediaRecord stats = FileUtils.scanDirectory(dirPath, true);
                AppContext.cache.put(dirPath, stats);
                // Add the Android folder's totals to the cached totals of the primary storage
                MediaRecord rootStats = (MediaRecord) AppContext.cache.get(primaryStorage);
                // The root is updated only when its totals are already cached. For example, a root
                // at 100 files and 5 MB plus an Android folder at 20 files and 1 MB becomes 120
                // files and 6 MB.
                if (rootStats != null) {
                    rootStats.fileCount += stats.fileCount;
                    rootStats.totalSize += stats.totalSize;
                    AppContext.cache.put(primaryStorage, rootStats);
                }
            }
            MainActivity.refreshLists();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

package com.ks.file.view.adapter;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.ks.file.view.MainActivity;

import java.util.Set;

/**
 * Loads a folder item's thumbnail off the UI thread and then stores it on the item.
 */
class ThumbnailLoadTask2 extends AsyncTask<String, Void, String> {
    final FileListAdapter2 adapter;
    private final FileItem item;
    private Bitmap thumbnail;

    public ThumbnailLoadTask2(FileListAdapter2 adapter, FileItem item) {
        super();
        this.adapter = adapter;
        this.item = item;
    }

    protected String loadThumbnail(String... params) {
        // Runs on the background thread. The empty string returned is non-null, so applyThumbnail
        // always proceeds.
        thumbnail = adapter.loadThumbnail(item.mediaId);
        return "";
    }

    /**
     * Runs on the UI thread. Copies the bitmap to every folder group with the same mediaId, then
     * clears thumbnailLoading so a null result is retried on a later bind.
     */
    protected void applyThumbnail(String status) {

        if (status != null) {
            // share the loaded thumbnail with folder entries of the same media
            for (String key: (Set<String>) AutoFileFragment.folderGroups.keySet()) {
                FolderEntry aFolder = (FolderEntry)AutoFileFragment.folderGroups.get(key);
                if (aFolder.mediaId == item.mediaId) {
                    aFolder.thumbnail = thumbnail;
                }
            }

            item.thumbnail = thumbnail;
            item.thumbnailLoading = false;

            MainActivity.handler.sendEmptyMessage(0);

        }
    }


    @Override
    protected String doInBackground(String... params) {
        return loadThumbnail(params);
    }

    @Override
    protected void onPostExecute(String status) {
        applyThumbnail(status);
    }
}

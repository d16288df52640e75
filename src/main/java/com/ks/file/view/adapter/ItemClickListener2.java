/*
 * Handles a tap on a FileListAdapter2 row by resetting static state on the reader activities,
 * filling it for this item and posting the next step to MainActivity.handler. For a sourceType 1
 * item, the image files in its directory go into CurlActivity.imageList and OpenCurlRunnable2 is
 * posted. Any other item becomes CurlTextActivity's file and book, and ShowInfoDialogRunnable is
 * posted.
 */
package com.ks.file.view.adapter;

import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.ks.file.view.AppContext;
import com.ks.file.view.FileItem;
import com.ks.file.view.MainActivity;
import com.ks.file.view.curl.CurlActivity;
import com.ks.file.view.curl.CurlTextActivity;

import java.io.File;
import java.io.IOException;

class ItemClickListener2 implements View.OnClickListener {
    final FileListAdapter2 adapter;
    /**
     * The type is written in full because the import brings in com.ks.file.view.FileItem, which is
     * the type used for the image list entries.
     */
    private final com.ks.file.view.adapter.FileItem item;

    ItemClickListener2(FileListAdapter2 adapter, com.ks.file.view.adapter.FileItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Both activities' static fields are reset on every tap, so values from an earlier opening
        // never carry over.
        CurlActivity.imageList.clear();
        CurlActivity.folderPath = "";
        CurlTextActivity.filePath = "";
        CurlTextActivity.currentBook = null;

        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(item.path)).toString()).toLowerCase();
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        if (item.sourceType == 1) {
            AppContext.showProgress();
            File aDir = new File(item.path);
            // Only direct children are scanned, in listFiles order, and a null result leaves the
            // list empty. A file counts as an image when its lower-cased extension maps to an
            // image/ type: "IMG.JPG" gives "jpg" and "image/jpeg", while a name with no extension
            // gives no type and is skipped.
            File[] myList = aDir.listFiles();
            if (myList != null) {
                for (int i = 0; i < myList.length; i++) {
                    if (myList[i].isFile()) {
                        extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(myList[i]).toString()).toLowerCase();
                        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                        if (mimeType != null) {
                            if (mimeType.startsWith("image/")) {
                                try {
                                    CurlActivity.imageList.add(new FileItem(myList[i].getCanonicalPath(),
                                            myList[i].getName(),
                                            myList[i].length(),
                                            myList[i].lastModified()));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }

            CurlActivity.folderPath = item.path;

            Runnable runnable = new OpenCurlRunnable2(this);
            MainActivity.handler.post(runnable);
        } else {
            CurlTextActivity.filePath = item.path;
            CurlTextActivity.currentBook = item;

            Runnable runnable = new ShowInfoDialogRunnable(this);
            MainActivity.handler.post(runnable);
        }
    }
}

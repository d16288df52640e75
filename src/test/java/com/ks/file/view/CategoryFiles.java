package com.ks.file.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.ks.file.view.database.FileRecord;
import com.ks.file.view.dialog.InfoDialog;
import com.ks.file.view.database.FileViewDao;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Base64;

/** Files, media-store rows and DBFileView rows for the category, recent and sort tests. */
final class CategoryFiles {

    /** A 1x1 PNG. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");

    private CategoryFiles() {
    }

    /** Adds an image row of the given size to the media store and writes a PNG at the row's path. */
    static File image(String folder, String name, int bytes, long modifiedSeconds) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.SIZE, bytes);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, modifiedSeconds);
        Cursor c = resolver.query(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values),
                new String[] { MediaStore.Images.Media.DATA }, null, null, null);
        c.moveToFirst();
        File file = new File(c.getString(0));
        c.close();
        return write(file, PNG, modifiedSeconds * 1000);
    }

    /** Writes a file under the external storage directory. */
    static File file(String relativePath, String content, long modifiedMillis) throws Exception {
        return write(new File(Environment.getExternalStorageDirectory(), relativePath), content.getBytes("UTF-8"), modifiedMillis);
    }

    private static File write(File file, byte[] bytes, long modifiedMillis) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        file.setLastModified(modifiedMillis);
        return file;
    }

    /** Stores a reading state: page of pageAll read, marked read at readDate. */
    static void record(String path, int type, int page, int pageAll, long readDate) {
        FileViewDao dao = new FileViewDao(RuntimeEnvironment.getApplication());
        dao.openWritable();
        String name = new File(path).getName();
        dao.save(new FileRecord(name, name, path, 0, 0, type, "", page, 0, 0, 0, 0, readDate, 1, pageAll, -1), true);
        dao.close();
    }

    /** The shown row of a list or grid whose item matches, after layout. */
    static View row(AdapterView<?> list, Object item) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getItemAtPosition(list.getFirstVisiblePosition() + i) == item) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shown for " + item);
    }

    /** The InfoDialog on screen; a second later it has closed itself, which opens the text viewer. */
    static InfoDialog infoDialogClosesItself() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof InfoDialog && dialog.isShowing()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                Launch.settle();
                return (InfoDialog) dialog;
            }
        }
        throw new AssertionError("no InfoDialog shown");
    }
}

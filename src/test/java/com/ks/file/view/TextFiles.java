package com.ks.file.view;

import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ks.file.view.adapter.FileItem;
import com.ks.file.view.curl.CurlTextActivity;
import com.ks.file.view.curl.CurlView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileWriter;

/** Opens the text viewer the way the lists do, and plays the GL thread's and the user's part. */
public final class TextFiles {

    private TextFiles() {
    }

    /** Writes "line 1" .. "line n" to a file in external storage. */
    public static File write(String name, int lines) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), name);
        try (FileWriter w = new FileWriter(f)) {
            for (int i = 1; i <= lines; i++) {
                w.write("line " + i + "\n");
            }
        }
        return f;
    }

    /** Sets the viewer's file as RowClickListener does, starts it and gives its surface a size. */
    public static ActivityController<CurlTextActivity> open(File f) {
        Settings.System.putInt(AppContext.application.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        CurlTextActivity.filePath = f.getPath();
        CurlTextActivity.currentBook = new FileItem(f.getName(), f.getPath(), true, f.lastModified(), f.length(), 0, true);
        ActivityController<CurlTextActivity> c = Robolectric.buildActivity(CurlTextActivity.class).setup();
        CurlView v = curl(c.get());
        v.onPageSizeChanged(v.getWidth(), v.getHeight());
        return c;
    }

    public static CurlView curl(CurlTextActivity a) {
        return (CurlView) a.findViewById(R.id.curl);
    }

    public static String pager(CurlTextActivity a) {
        return ((android.widget.TextView) a.findViewById(R.id.tv_pager)).getText().toString();
    }

    /** Presses and releases a key; returns whether the press was handled. */
    public static boolean key(CurlTextActivity a, int code) {
        boolean handled = a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        return handled;
    }

    /** A finger goes down at x1 and up at x2, mid-height; then the GL thread draws the frames. */
    public static void swipe(CurlView v, float x1, float x2) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x2, y, 0));
        SystemClock.sleep(250);
        v.updateAnimation();
        Launch.settle();
    }

    /** A tap in the middle of the page. */
    public static void tapCentre(CurlView v) {
        swipe(v, v.getWidth() / 2f, v.getWidth() / 2f);
    }
}

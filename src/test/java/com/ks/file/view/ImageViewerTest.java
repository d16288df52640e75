/*
 * Robolectric tests of the image viewer CurlActivity, opened from the category, recent and storage
 * tabs, and of its settings menu. image writes a PNG with two coloured halves and a set age, and
 * mediaImage first inserts a MediaStore row and then writes the file at the path that row reports.
 * page reads the CurlView's private right page bitmap, and shown samples it at (150,200), the
 * centre of the 300x400 size that follow and the tests set. follow turns the next started intent
 * into a set-up viewer.
 */
package com.ks.file.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ks.file.view.adapter.CircleProgressView;
import com.ks.file.view.adapter.FileItem;
import com.ks.file.view.curl.CurlActivity;
import com.ks.file.view.curl.CurlPage;
import com.ks.file.view.curl.CurlView;
import com.ks.file.view.database.FileViewDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageViewerTest {

    /** A PNG whose left and right halves have the given colours, modified `age` seconds ago. */
    static File image(File file, int w, int h, int left, int right, long age) throws Exception {
        // eraseColor fills the whole bitmap with left, and the loop repaints every x from w/2 up
        // with right; for w 400 that is x 200 to 399.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(left);
        for (int x = w / 2; x < w; x++) {
            for (int y = 0; y < h; y++) {
                b.setPixel(x, y, right);
            }
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // age is in seconds before now.
        file.setLastModified(System.currentTimeMillis() - age * 1000);
        return file;
    }

    /** A media-store image in DCIM/Trip, written at the row's path. */
    static File mediaImage(String name, int w, int h, int left, int right, long age) throws Exception {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        v.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Trip");
        v.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        try (Cursor c = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver()
                .query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            // moveToFirst is not checked; if there is no row, getString throws.
            c.moveToFirst();
            return image(new File(c.getString(0)), w, h, left, right, age);
        }
    }

    /** The page CurlView shows (its right page, filled by the provider). */
    static Bitmap page(CurlView curl) {
        // rightPage and frontBitmap are private, so they are read by reflection.
        CurlPage page = ReflectionHelpers.getField(curl, "rightPage");
        return ReflectionHelpers.getField(page.getContent(), "frontBitmap");
    }

    static int shown(CurlView curl) {
        // (150,200) is the centre of a 300x400 page and lies inside the image for every size these
        // tests use.
        return page(curl).getPixel(150, 200);
    }

    static void seek(Activity a, int page) {
        SeekBar bar = a.findViewById(R.id.sbar_page);
        bar.setProgress(page);
        // setProgress alone does not call onStopTrackingTouch, so the listener's callback is
        // called directly to make the viewer jump to that page.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    static String pageText(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_page)).getText().toString();
    }

    /** A tap in the middle of the curl view, then the GL thread's frame. */
    static void centreTap(CurlView curl) {
        long t = SystemClock.uptimeMillis();
        float x = curl.getWidth() / 2f, y = curl.getHeight() / 2f;
        curl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        curl.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // updateAnimation runs the frame by hand; settle then runs the UI work the tap queued.
        curl.updateAnimation();
        Launch.settle();
    }

    static ActivityController<CurlActivity> follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(CurlActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<CurlActivity> c = Robolectric.buildActivity(CurlActivity.class, next).setup();
        ((CurlView) c.get().findViewById(R.id.curl)).onPageSizeChanged(300, 400);
        return c;
    }

    /** A category image folder opens as sorted pages, double pages split; leaving stores the place. */
    @Test
    public void folderOpensSortedSplitPagesAndLeavingStoresProgress() throws Exception {
        File a = mediaImage("a.png", 200, 300, Color.RED, Color.RED, 3000);
        mediaImage("b.png", 400, 200, Color.GREEN, Color.BLUE, 2000);
        mediaImage("c.png", 200, 300, Color.YELLOW, Color.YELLOW, 1000);
        String folder = a.getParentFile().getCanonicalPath();
        MainActivity main = Launch.start();

        // row stays -1 if no entry matches, and getView then fails; the loop keeps the last match.
        int row = -1;
        java.util.List<FileItem> items = MainActivity.pagerAdapter.categoryFragment.adapter.items;
        for (int i = 0; i < items.size(); i++) {
            row = items.get(i).path.equals(folder) ? i : row;
        }
        // getView with a null convertView and parent builds a fresh row whose base_layout handles
        // the click.
        MainActivity.pagerAdapter.categoryFragment.adapter.getView(row, null, null)
                .findViewById(R.id.base_layout).performClick();
        Launch.settle();
        ActivityController<CurlActivity> viewer = follow(main);
        CurlActivity v = viewer.get();
        CurlView curl = v.findViewById(R.id.curl);

        // Newest first (FileSort 0); the landscape b.png gives its left then its right half.
        int[] expected = {Color.YELLOW, Color.GREEN, Color.BLUE, Color.RED};
        // Four pages, indexes 0 to 3, from three images with b.png split.
        assertEquals(3, ((SeekBar) v.findViewById(R.id.sbar_page)).getMax());
        for (int i = 0; i < expected.length; i++) {
            seek(v, i);
            assertEquals("page " + i, expected[i], shown(curl));
        }
        // After the last seek, the centre tap brings up the bar, which reads 4/4.
        centreTap(curl);
        assertEquals("4/4", pageText(v));
        // Destroying the viewer is what stores the folder's progress, read back below.
        viewer.pause().stop().destroy();

        FileViewDao dao = new FileViewDao(AppContext.application);
        dao.openReadable();
        // Columns are read by index in FileViewDao's layout: the name of the image last shown
        // (a.png), index 3, 1 in column 14, and page count 4.
        Cursor c = dao.queryByPath(folder, 1);
        assertTrue(c.moveToFirst());
        assertEquals(a.getName(), c.getString(7));
        assertEquals(3, c.getInt(8));
        assertEquals(1, c.getInt(14));
        assertEquals(4, c.getInt(15));
        c.close();
        dao.close();
        // Both tabs show page 4 of 4 (the stored index 3 over 4 pages).
        android.view.ViewGroup arc = (android.view.ViewGroup) MainActivity.pagerAdapter.categoryFragment.adapter
                .getView(row, null, null).findViewById(R.id.layout_arc);
        // 270 is three quarters of a full circle, for the stored 3 over 4 pages.
        assertEquals(270, ((CircleProgressView) arc.getChildAt(0)).sweep);
        // The folder is now the first recent entry, labelled with the image last shown.
        FileItem recent = (FileItem) MainActivity.pagerAdapter.recentFilesFragment.adapter.items.get(0);
        assertEquals(folder, recent.path);
        assertEquals(a.getName(), recent.label);
        assertEquals(3, recent.page);
        assertEquals(4, recent.pageCount);

        // The recent entry opens the folder again at the stored page.
        MainActivity.pagerAdapter.recentFilesFragment.adapter.getView(0, null, null)
                .findViewById(R.id.base_layout).performClick();
        Launch.settle();
        // Reopened from the recent tab, the viewer shows red, a.png's page at the stored index 3.
        assertEquals(Color.RED, shown((CurlView) follow(main).get().findViewById(R.id.curl)));
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Save stores the menu's settings and redraws the pages, Cancel keeps the stored ones. */
    @Test
    public void settingsMenuSavesOrCancels() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Comics");
        File a = image(new File(dir, "a.png"), 200, 300, Color.RED, Color.RED, 2000);
        File b = image(new File(dir, "b.png"), 400, 200, Color.GREEN, Color.BLUE, 1000);
        Launch.start();
        // Fills the viewer's statics as ImageRulesTest.start does, but with canonical paths.
        CurlActivity.imageList.clear();
        CurlActivity.currentImagePath = "";
        for (File f : new File[] {a, b}) {
            CurlActivity.imageList.add(new com.ks.file.view.FileItem(f.getCanonicalPath(), f.getName(), f.length(), f.lastModified()));
        }
        CurlActivity.folderPath = dir.getPath();
        CurlActivity v = Robolectric.buildActivity(CurlActivity.class).setup().get();
        CurlView curl = v.findViewById(R.id.curl);
        // The page size is set before the first tap so the tap lands at a known centre.
        curl.onPageSizeChanged(300, 400);
        View bar = v.findViewById(R.id.layout_bottom);

        centreTap(curl);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Three pages: b.png is newer and split in two, then a.png; 1/3 is b's left half.
        assertEquals("1/3", pageText(v));
        centreTap(curl);
        // A second centre tap hides the bar again.
        assertEquals(View.GONE, bar.getVisibility());

        centreTap(curl);
        click(v, R.id.btn_setting);
        click(v, R.id.iv_image_read);
        // ImageRead is toggled and then cancelled, so no preference is written.
        click(v, R.id.btn_cancel);
        android.content.SharedPreferences prefs = v.getSharedPreferences("ConfigSetting", 0);
        assertTrue(!prefs.contains("ImageRead"));
        seek(v, 1);
        // Index 1 is still b's right half, showing that the cancelled toggle left the order
        // unchanged.
        assertEquals(Color.BLUE, shown(curl));

        centreTap(curl);
        click(v, R.id.btn_setting);
        click(v, R.id.iv_image_read);
        click(v, R.id.tv_back_color);
        android.app.AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The picker's children at indexes 1 and 3 are seek bars; setting both to 128 gives
        // Color.rgb(128, 0, 128) once OK is pressed.
        android.view.ViewGroup bars = (android.view.ViewGroup) shadowOf(picker).getView();
        ((SeekBar) bars.getChildAt(1)).setProgress(128);
        ((SeekBar) bars.getChildAt(3)).setProgress(128);
        picker.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Launch.settle();
        click(v, R.id.iv_light_auto);
        ((SeekBar) v.findViewById(R.id.sbar_light_value)).setProgress(40);
        click(v, R.id.btn_ok);
        assertEquals(1, prefs.getInt("ImageRead", 0));
        assertEquals(Color.rgb(128, 0, 128), prefs.getInt("ImageBackColor", 0));
        assertEquals(1, prefs.getInt("IsLight", 0));
        assertEquals(40, prefs.getInt("LightValue", 0));
        // LightValue 40 becomes a window brightness of 0.4.
        assertEquals(0.4f, v.getWindow().getAttributes().screenBrightness, 0.001f);
        // b.png stays shown, now right half first, fitted on the new background.
        assertEquals(Color.BLUE, shown(curl));
        // (1,1) lies in the band around the fitted half, so it shows the new background colour.
        assertEquals(Color.rgb(128, 0, 128), page(curl).getPixel(1, 1));

        centreTap(curl);
        click(v, R.id.btn_setting);
        click(v, R.id.iv_image_full);
        click(v, R.id.btn_ok);
        assertEquals(1, prefs.getInt("ImageFull", 0));
        // With ImageFull on, the corner is blue: the image now covers the page where the band was.
        assertEquals(Color.BLUE, page(curl).getPixel(1, 1));
    }

    /** From the storage tab, tapping an image row opens its folder at that image. */
    @Test
    public void storageTabOpensAtTappedImage() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Walk");
        image(new File(dir, "p1.png"), 200, 300, Color.RED, Color.RED, 3000);
        image(new File(dir, "p2.png"), 400, 200, Color.GREEN, Color.BLUE, 2000);
        image(new File(dir, "p3.png"), 200, 300, Color.YELLOW, Color.YELLOW, 1000);
        MainActivity main = Launch.start();
        // Tab 1 is the storage tab; settle lets its list load before rows are tapped.
        main.getSupportActionBar().getTabAt(1).select();
        Launch.settle();
        com.ks.file.view.adapter.FileListFragment list = MainActivity.pagerAdapter.fileListFragment;
        // Walks DCIM, then Walk, then p1.png; folder and file rows take the click on different
        // layouts.
        tapRow(list, "/DCIM", R.id.base_layout);
        tapRow(list, "/Walk", R.id.file_layout);
        tapRow(list, "/p1.png", R.id.file_layout);

        CurlActivity v = follow(main).get();
        CurlView curl = v.findViewById(R.id.curl);
        assertEquals(Color.RED, shown(curl));
        centreTap(curl);
        // p1.png is the oldest, so it comes last in newest-first order. With p2 split there are
        // four pages, hence 4/4.
        assertEquals("4/4", pageText(v));
    }

    static void tapRow(com.ks.file.view.adapter.FileListFragment list, String end, int layout) {
        // Matches the first row whose path ends with the given text; getView gets the list view as
        // its parent.
        for (int i = 0; i < list.adapter.items.size(); i++) {
            if (list.adapter.items.get(i).path.endsWith(end)) {
                list.adapter.getView(i, null, list.listView).findViewById(layout).performClick();
                Launch.settle();
                return;
            }
        }
        throw new AssertionError("no row " + end);
    }
}

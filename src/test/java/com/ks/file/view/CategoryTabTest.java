/*
 * Robolectric tests of MainActivity's category tab. Each test creates image folders and text files
 * through CategoryFiles, starts the activity with Launch.start, and then checks the
 * FileListAdapter2 entries and the grid rows built for them. The adapter is always read through
 * the static MainActivity.pagerAdapter, so it has to be looked up after each start; a second start
 * replaces it. The helpers find an entry by path, read a row's progress arc and tap a view with a
 * real touch sequence.
 */
package com.ks.file.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ks.file.view.adapter.CircleProgressView;
import com.ks.file.view.adapter.FileItem;
import com.ks.file.view.adapter.FileListAdapter2;
import com.ks.file.view.curl.CurlActivity;
import com.ks.file.view.curl.CurlTextActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CategoryTabTest {

    /**
     * Linear search by exact path equality. A missing entry fails the test with its path in the
     * message instead of returning null.
     */
    private static FileItem item(FileListAdapter2 adapter, String path) {
        for (FileItem item : adapter.items) {
            if (item.path.equals(path)) {
                return item;
            }
        }
        throw new AssertionError("not listed: " + path);
    }

    /**
     * Assumes the row's layout_arc LinearLayout holds a CircleProgressView as its first child; any
     * other first child throws ClassCastException.
     */
    private static int sweep(View row) {
        return ((CircleProgressView) ((LinearLayout) row.findViewById(R.id.layout_arc)).getChildAt(0)).sweep;
    }

    /**
     * Sends a down then an up 10 ms later at (1,1), so the view's own touch handling runs rather
     * than performClick. Launch.settle then runs the work the tap queued.
     */
    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        Launch.settle();
    }

    /** Image folders and text files, their labels and progress, and the tab buttons. */
    @Test
    public void listsFoldersAndTextsAndFiltersByTabButton() throws Exception {
        // getParentFile gives the folder, because the category lists an image folder as one entry
        // rather than each image.
        File camera = CategoryFiles.image("DCIM/Camera", "a.png", 100, 1000).getParentFile();
        CategoryFiles.image("DCIM/Camera", "b.png", 200, 2000);
        File trip = CategoryFiles.image("Pictures/Trip", "c.png", 50, 3000).getParentFile();
        File story = CategoryFiles.file("Docs/story.txt", "Once upon a time\nthe end\n", 4000000);
        // Only Camera gets a stored record here; Trip has none, which is the case checked on its
        // arc below.
        CategoryFiles.record(camera.getPath(), 1, 3, 12, 5000);

        MainActivity main = Launch.start();
        GridView grid = main.findViewById(R.id.grid);
        FileListAdapter2 adapter = MainActivity.pagerAdapter.categoryFragment.adapter;
        // Three entries: the Camera folder, the Trip folder and story.txt.
        assertEquals(3, adapter.getCount());

        FileItem cameraItem = item(adapter, camera.getPath());
        View row = CategoryFiles.row(grid, cameraItem);
        assertEquals("Camera", ((TextView) row.findViewById(R.id.tv_message)).getText().toString());
        // order is 2 for the two images in Camera, and sizeBytes 300 is the sum of the values
        // passed for a.png (100) and b.png (200).
        assertEquals(2, cameraItem.order);
        assertEquals(300, cameraItem.sizeBytes);
        assertEquals(90, sweep(row));
        // Trip has no stored record, yet its arc sweep is expected to be 1, not 0.
        assertEquals(1, sweep(CategoryFiles.row(grid, item(adapter, trip.getPath()))));

        FileItem storyItem = item(adapter, story.getPath());
        row = CategoryFiles.row(grid, storyItem);
        // A text entry's label drops the .txt extension, while a folder's label is the folder
        // name.
        assertEquals("story", ((TextView) row.findViewById(R.id.tv_message)).getText().toString());
        assertNotNull(storyItem.thumbnail);
        // assertSame requires the row's ImageView to show the very bitmap held on the item.
        assertSame(storyItem.thumbnail, ((BitmapDrawable) ((ImageView) row.findViewById(R.id.iv_image)).getDrawable()).getBitmap());

        // The tab buttons are found by numeric id. After the first one, only the two folder
        // entries remain, both with sourceType 1.
        tap(main.findViewById(7001));
        assertEquals(2, adapter.getCount());
        assertEquals(1, adapter.getItem(0).sourceType);
        assertEquals(1, adapter.getItem(1).sourceType);
        tap(main.findViewById(7002));
        assertEquals(1, adapter.getCount());
        assertEquals(story.getPath(), adapter.getItem(0).path);
        // The last button restores all three entries, so filtering never removes items from the
        // underlying list.
        tap(main.findViewById(7000));
        assertEquals(3, adapter.getCount());
    }

    /** Tapping an image folder opens the image viewer on its images; a text shows InfoDialog, then the text viewer. */
    @Test
    public void opensFolderInImageViewerAndTextAfterInfoDialog() throws Exception {
        File a = CategoryFiles.image("Pictures/Trip", "a.png", 100, 1000);
        File b = CategoryFiles.image("Pictures/Trip", "b.png", 100, 2000);
        File story = CategoryFiles.file("Docs/story.txt", "Once upon a time\n", 4000000);
        MainActivity main = Launch.start();
        GridView grid = main.findViewById(R.id.grid);
        FileListAdapter2 adapter = MainActivity.pagerAdapter.categoryFragment.adapter;

        // A folder entry is keyed by the folder path, so it is looked up with a.getParent() and
        // not with an image path.
        CategoryFiles.row(grid, item(adapter, a.getParent())).performClick();
        Launch.settle();
        // getNextStartedActivity removes the intent it returns, so each later call sees only newer
        // launches.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CurlActivity.class.getName(), started.getComponent().getClassName());
        List<String> images = new ArrayList<>();
        // imageList holds com.ks.file.view.FileItem, a different class from the adapter's
        // FileItem, and its packageName field carries the image path, compared here with canonical
        // paths.
        for (Object image : CurlActivity.imageList) {
            images.add(((com.ks.file.view.FileItem) image).packageName);
        }
        assertEquals(2, images.size());
        assertTrue(images.contains(a.getCanonicalPath()) && images.contains(b.getCanonicalPath()));

        CategoryFiles.row(grid, item(adapter, story.getPath())).performClick();
        Launch.settle();
        // Tapping a text does not start an activity right away; null here shows the viewer waits
        // for InfoDialog.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        // The dialog is titled with the full file name, extension included, and only after it
        // closes does the CurlTextActivity intent appear.
        assertEquals("story.txt", shadowOf(CategoryFiles.infoDialogClosesItself()).getTitle().toString());
        started = shadowOf(main).getNextStartedActivity();
        assertEquals(CurlTextActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(story.getPath(), CurlTextActivity.filePath);
    }

    /** A text in an encoding Java cannot read (HZ) is listed without a preview; a rebuilt main screen counts each image once; a folder's totals skip its subfolder's. */
    @Test
    public void listsUnreadableTextAndCountsImagesOnceWhenRebuilt() throws Exception {
        File camera = CategoryFiles.image("DCIM/Camera", "a.png", 100, 1000).getParentFile();
        CategoryFiles.image("DCIM/Camera", "b.png", 200, 2000);
        File dcim = CategoryFiles.image("DCIM", "A.png", 10, 500).getParentFile();
        CategoryFiles.image("DCIM", "z.png", 20, 600);
        // The file's contents are written in HZ, which the preview cannot read.
        File hz = CategoryFiles.file("Docs/hz.txt", "~{<:Ky2;S{#,NpJ)l6HK!#~}\n~{<:Ky2;S{#,NpJ)l6HK!#~}\n", 4000000);
        MainActivity main = Launch.start();
        FileItem hzItem = item(MainActivity.pagerAdapter.categoryFragment.adapter, hz.getPath());
        CategoryFiles.row((GridView) main.findViewById(R.id.grid), hzItem);
        // The entry is still listed and its row builds, but no thumbnail is made.
        assertNull(hzItem.thumbnail);

        // Building a second MainActivity from the same intent replaces the static pagerAdapter, so
        // the next lookups read the rebuilt screen's adapter.
        Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
        Launch.settle();
        // Still 2 after the rebuild, so Camera's images are not added a second time.
        assertEquals(2, item(MainActivity.pagerAdapter.categoryFragment.adapter, camera.getPath()).order);
        FileItem dcimItem = item(MainActivity.pagerAdapter.categoryFragment.adapter, dcim.getPath());
        // 30 is 10 + 20 from DCIM's own A.png and z.png, without Camera's 300. The date 600000
        // follows z.png's 600 rather than Camera's later images.
        assertEquals(30, dcimItem.sizeBytes);
        assertEquals(600000, dcimItem.dateMillis);
    }
}

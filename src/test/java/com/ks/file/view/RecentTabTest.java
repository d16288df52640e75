/*
 * Robolectric tests for the third tab, which lists recently read entries that the app keeps in its
 * database. Each test seeds files and database rows, launches through Launch.start and selects tab
 * index 2. After each action it calls Launch.settle so that worker threads and posted work finish
 * before the assertions read the fragment's list and adapter through the static
 * MainActivity.pagerAdapter. The second test queues AsyncTask work in a list through
 * ShadowPausedAsyncTask.overrideExecutor, which fixes the order in which the list's load and the
 * row's load run.
 */
package com.ks.file.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.ks.file.view.adapter.FileItem;
import com.ks.file.view.adapter.FileListAdapter;
import com.ks.file.view.curl.CurlActivity;
import com.ks.file.view.curl.CurlTextActivity;
import com.ks.file.view.database.FileRecord;
import com.ks.file.view.database.FileViewDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecentTabTest {

    /**
     * Reads the base-name label of a laid-out child row. getChildAt counts only children the
     * ListView has built, so position must fall within the rows on screen.
     */
    private static String title(ListView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.tv_base_name)).getText().toString();
    }

    /** Rows marked read, newest first; a tap opens one; a tap on one that is gone drops it. */
    @Test
    public void listsReadFilesNewestFirstAndDropsGoneOnes() throws Exception {
        File trip = CategoryFiles.image("Pictures/Trip", "a.png", 100, 1000).getParentFile();
        File story = CategoryFiles.file("Docs/story.txt", "Once upon a time\n", 1000);
        String gone = new File(trip.getParentFile(), "Gone").getPath();
        // The gone path is recorded but never created on disk, and that is what makes its tap
        // later drop it. The asserted order follows the last argument of each record call from
        // largest to smallest: 3000 for Trip, 2000 for story, 1000 for Gone.
        CategoryFiles.record(story.getPath(), 0, 2, 10, 2000);
        CategoryFiles.record(trip.getPath(), 1, 1, 1, 3000);
        CategoryFiles.record(gone, 1, 1, 4, 1000);

        MainActivity main = Launch.start();
        // Tab index 2 is the recent tab; settle lets its load finish before the child count is
        // read.
        main.getSupportActionBar().getTabAt(2).select();
        Launch.settle();
        ListView list = MainActivity.pagerAdapter.recentFilesFragment.listView;
        FileListAdapter adapter = MainActivity.pagerAdapter.recentFilesFragment.adapter;
        assertEquals(3, list.getChildCount());
        assertEquals("Trip", title(list, 0));
        assertEquals("story", title(list, 1));
        assertEquals("Gone", title(list, 2));

        // The folder row opens the image viewer with the folder's single image and the folder as
        // its path.
        list.getChildAt(0).findViewById(R.id.base_layout).performClick();
        Launch.settle();
        assertEquals(CurlActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, CurlActivity.imageList.size());
        assertEquals(trip.getPath(), CurlActivity.folderPath);

        list.getChildAt(1).findViewById(R.id.base_layout).performClick();
        Launch.settle();
        // A .txt tap shows an info dialog first, so the started activity is checked only after
        // that dialog is gone.
        CategoryFiles.infoDialogClosesItself();
        assertEquals(CurlTextActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(story.getPath(), CurlTextActivity.filePath);

        list.getChildAt(2).findViewById(R.id.base_layout).performClick();
        Launch.settle();
        // The tap on the missing path shrinks the adapter from 3 to 2 and deletes its database
        // row, so queryByPath returns no rows.
        assertEquals(2, adapter.getCount());
        FileViewDao dao = new FileViewDao(RuntimeEnvironment.getApplication());
        dao.openReadable();
        Cursor c = dao.queryByPath(gone, 1);
        assertEquals(0, c.getCount());
        c.close();
        dao.close();
    }

    /** A recent folder's cover is its image's thumbnail, turned as the image's EXIF orientation says. */
    @Test
    public void folderCoverTurnsByItsImageOrientation() throws Exception {
        MainActivity main = Launch.start();
        File photo = ImageViewerTest.mediaImage("wide.png", 200, 100, Color.RED, Color.BLUE, 0);
        // Tags the image with a 90-degree EXIF orientation; the assertions below expect a cover
        // that is taller than wide and red near its top middle.
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        FileViewDao dao = new FileViewDao(RuntimeEnvironment.getApplication());
        dao.openWritable();
        // Saves a record for the photo's folder that carries the photo's file name, so the recent
        // list gets one folder row whose cover comes from this image.
        dao.save(new FileRecord("Trip", "Trip", photo.getParent(), 0, 0, 1, photo.getName(), 0, 0, 0, 0, 0, 5000, 1, 1, -1), true);
        dao.close();

        // The list's task and then the row's own task, as when the row is drawn before the list's task ends.
        List<Runnable> held = new ArrayList<>();
        // From here every AsyncTask is appended to held instead of running, so work starts only
        // when the loop below runs it.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        // The record was saved after launch, so the list is reloaded to pick it up, and that load
        // is queued in held.
        MainActivity.pagerAdapter.recentFilesFragment.reloadFiles();
        main.getSupportActionBar().getTabAt(2).select();
        Launch.settle();
        for (Runnable r : held) {
            r.run();
        }
        Launch.settle();
        // The first adapter item's thumbnail is the cover. The red pixel two rows from the top
        // middle checks the direction of the turn, not only the swapped size.
        Bitmap cover = ((FileItem) MainActivity.pagerAdapter.recentFilesFragment.adapter.items.get(0)).thumbnail;
        assertTrue(cover.getHeight() > cover.getWidth());
        assertEquals(Color.RED, cover.getPixel(cover.getWidth() / 2, 2));
    }
}

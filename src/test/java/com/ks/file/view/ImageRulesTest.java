/*
 * Tests the rules by which CurlActivity turns a list of images into pages: the FileSort order,
 * splitting wide images into two half pages, reopening on the image last shown, and a cancelled
 * page turn. The viewer takes its input from static fields on CurlActivity, so start resets and
 * fills them before building each activity. pages reads the private pageList by reflection, and
 * page renders the current page at a chosen size through ImageViewerTest.page.
 */
package com.ks.file.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.ks.file.view.curl.CurlActivity;
import com.ks.file.view.curl.CurlView;
import com.ks.file.view.config.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageRulesTest {

    static CurlActivity open(File... files) throws Exception {
        return start(files).get();
    }

    /**
     * The statics outlive each activity, so they are cleared first. folderPath comes from
     * files[0], so at least one file is required.
     */
    static ActivityController<CurlActivity> start(File... files) throws Exception {
        CurlActivity.imageList.clear();
        CurlActivity.currentImagePath = "";
        for (File f : files) {
            // Entries use f.getPath(), not the canonical path.
            CurlActivity.imageList.add(new com.ks.file.view.FileItem(f.getPath(), f.getName(), f.length(), f.lastModified()));
        }
        CurlActivity.folderPath = files[0].getParent();
        return Robolectric.buildActivity(CurlActivity.class).setup();
    }

    static List<String> pages(CurlActivity v) {
        List<String> names = new ArrayList<String>();
        // pageList holds one FileItem per page, so a split image appears twice in a row.
        for (Object page : (List<?>) ReflectionHelpers.getField(v, "pageList")) {
            names.add(((com.ks.file.view.FileItem) page).fileName);
        }
        return names;
    }

    /** FileSort orders the pages: newest, oldest, by the number in the name (names when one has none), reversed. */
    @Test
    public void pagesFollowFileSort() throws Exception {
        MainActivity main = Launch.start();
        File dir = new File(Environment.getExternalStorageDirectory(), "Sorted");
        dir.mkdirs();
        String[] names = {"p10.jpg", "p2.jpg", "cover.jpg", "p1.jpg"};
        File[] files = new File[4];
        for (int i = 0; i < 4; i++) {
            files[i] = new File(dir, names[i]);
            files[i].createNewFile();
            // Modification times are p10 3, p2 1, cover 2 and p1 4 (times 1000000 ms). Newest
            // first gives p1, p10, cover, p2; oldest first reverses it. By number, cover comes
            // first and then 1, 2 and 10 in numeric order; the fourth sort reverses that.
            files[i].setLastModified(1000000L * (new int[] {3, 1, 2, 4})[i]);
        }
        String[] expected = {"[p1.jpg, p10.jpg, cover.jpg, p2.jpg]", "[p2.jpg, cover.jpg, p10.jpg, p1.jpg]",
                "[cover.jpg, p1.jpg, p2.jpg, p10.jpg]", "[p10.jpg, p2.jpg, p1.jpg, cover.jpg]"};
        for (int sort = 0; sort < 4; sort++) {
            // The preference is read when the viewer opens, so each pass sets it and then opens a
            // fresh viewer.
            FileUtils.setPrefInt(sort, main, "ConfigSetting", "FileSort");
            assertEquals(expected[sort], pages(open(files)).toString());
        }
    }

    static String shown(ActivityController<CurlActivity> viewer) {
        // Name of the page at the CurlView's current index.
        return pages(viewer.get()).get(((CurlView) viewer.get().findViewById(R.id.curl)).getCurrentIndex());
    }

    /** Reopened, the viewer shows the image it was left on, after a rotation and a new sort; else the stored page. */
    @Test
    public void reopensOnImageLeftAfterRotationAndNewSort() throws Exception {
        MainActivity main = Launch.start();
        File dir = new File(Environment.getExternalStorageDirectory(), "Album");
        File a = ImageViewerTest.image(new File(dir, "a.png"), 400, 200, Color.GREEN, Color.BLUE, 0);
        File b = ImageViewerTest.image(new File(dir, "b.png"), 400, 200, Color.GREEN, Color.BLUE, 100);
        File c = ImageViewerTest.image(new File(dir, "c.png"), 200, 300, Color.RED, Color.RED, 200);
        File d = ImageViewerTest.image(new File(dir, "d.png"), 200, 300, Color.RED, Color.RED, 300);
        ActivityController<CurlActivity> viewer = start(a, b, c, d);
        // a and b are 400x200, so each takes two pages on this portrait screen; c and d are tall
        // and take one each.
        assertEquals("[a.png, a.png, b.png, b.png, c.png, d.png]", pages(viewer.get()).toString());
        ((CurlView) viewer.get().findViewById(R.id.curl)).setCurrentIndex(4);
        viewer.pause().stop().destroy();

        // After the switch to landscape nothing is split, so index 4 no longer names c.png, yet
        // c.png, now at index 2, is shown.
        RuntimeEnvironment.setQualifiers("+land");
        viewer = start(a, b, c, d);
        assertEquals("[a.png, b.png, c.png, d.png]", pages(viewer.get()).toString());
        assertEquals("c.png", shown(viewer));
        viewer.pause().stop().destroy();

        // FileSort 1 gives the oldest-first order d, c, b, a, and c.png is still the page shown.
        FileUtils.setPrefInt(1, main, "ConfigSetting", "FileSort");
        viewer = start(a, b, c, d);
        assertEquals("c.png", shown(viewer));
        viewer.pause().stop().destroy();

        // Without c.png in the list the image left on cannot be found, and b.png is shown instead.
        assertEquals("b.png", shown(start(d, b, a)));
    }

    static Bitmap page(CurlActivity v, int w, int h) {
        CurlView curl = v.findViewById(R.id.curl);
        // The page size is set before rendering so the bitmap has the given width and height.
        curl.onPageSizeChanged(w, h);
        return ImageViewerTest.page(curl);
    }

    /** A wide image is split only with ImageMode on a portrait screen; each page is fitted, centred, on the background. */
    @Test
    public void splitOnlyWhenOnAndPortrait() throws Exception {
        MainActivity main = Launch.start();
        File dir = new File(Environment.getExternalStorageDirectory(), "Wide");
        File wide = ImageViewerTest.image(new File(dir, "w.png"), 400, 200, Color.GREEN, Color.BLUE, 0);
        File tall = ImageViewerTest.image(new File(dir, "t.png"), 200, 300, Color.RED, Color.RED, 100);

        CurlActivity v = open(wide, tall);
        // With ImageMode not set, the wide w.png takes two pages on the portrait screen.
        assertEquals("[w.png, w.png, t.png]", pages(v).toString());
        // The left half (200x200) fills the width of 300x400 and leaves bands above and below.
        Bitmap half = page(v, 300, 400);
        // The 200x200 half fitted to width 300 becomes 300x300, centred in height 400, with 50 px
        // bands at y 0–49 and 350–399. So y 40 is background and y 60 is image, and x 290 is still
        // the green half.
        assertEquals(Color.BLACK, half.getPixel(150, 40));
        assertEquals(Color.GREEN, half.getPixel(150, 60));
        assertEquals(Color.GREEN, half.getPixel(290, 200));

        // ImageMode 0 turns splitting off.
        FileUtils.setPrefInt(0, main, "ConfigSetting", "ImageMode");
        v = open(wide, tall);
        assertEquals("[w.png, t.png]", pages(v).toString());
        // The whole image (400x200) is fitted: green on the left, blue on the right.
        Bitmap whole = page(v, 300, 400);
        // 400x200 fitted to width 300 becomes 300x150, placed from y 125 to 274, so y 120 is
        // black. Its left half (x < 150) is green and its right half is blue.
        assertEquals(Color.BLACK, whole.getPixel(150, 120));
        assertEquals(Color.GREEN, whole.getPixel(50, 200));
        assertEquals(Color.BLUE, whole.getPixel(250, 200));
    }

    /** On a landscape screen the pages stand side by side, so a wide image stays whole; a cancelled turn keeps the page. */
    @Test
    @Config(qualifiers = "land")
    public void landscapeScreenKeepsWideImagesWhole() throws Exception {
        Launch.start();
        File dir = new File(Environment.getExternalStorageDirectory(), "Wide");
        File wide = ImageViewerTest.image(new File(dir, "w.png"), 400, 200, Color.GREEN, Color.BLUE, 0);
        File tall = ImageViewerTest.image(new File(dir, "t.png"), 200, 300, Color.RED, Color.RED, 100);
        // The landscape qualifier keeps w.png as a single page.
        assertEquals("[w.png, t.png]", pages(open(wide, tall)).toString());

        // A short tap on the inner half of the right page starts a forward turn and cancels it.
        CurlView curl = open(wide, tall, wide).findViewById(R.id.curl);
        curl.onPageSizeChanged(curl.getWidth(), curl.getHeight());
        // The list is w, t, w; starting at index 1 leaves a page to turn to.
        curl.setCurrentIndex(1);
        long t = android.os.SystemClock.uptimeMillis();
        // 65% of the width lies in the right page's inner half, which spans 50–75% of the view.
        float x = curl.getWidth() * 0.65f, y = curl.getHeight() / 2f;
        curl.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        curl.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // The sleep lets the turn's time pass, so updateAnimation completes the cancel.
        android.os.SystemClock.sleep(250);
        curl.updateAnimation();
        assertEquals(1, curl.getCurrentIndex());
        // Both the public index and the private currentPage stay at 1, so the cancelled turn did
        // not advance.
        assertEquals(1, (int) ReflectionHelpers.getField(curl, "currentPage"));
    }
}

/*
 * Checks the image zoom viewer in three ways. It opens the viewer from the curl image viewer's
 * zoom button and follows the thumbnail strip. It redraws a recycled strip row. It tests
 * ViewTouchImage's pinch limits. Images come from ImageViewerTest helpers, and static lists on
 * CurlActivity and ViewActivity carry the file set into each activity. Views are then driven
 * directly with built MotionEvents and item clicks.
 */
package com.ks.file.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ImageView;

import com.ks.file.view.activity.ViewActivity;
import com.ks.file.view.activity.ViewTouchImage;
import com.ks.file.view.curl.CurlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZoomViewTest {

    /** The viewer's zoom button opens the shown image with all images in the strip; a GIF goes to the web view. */
    @Test
    public void pageMenuOpensZoomViewWithGallery() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Zoom");
        File a = ImageViewerTest.image(new File(dir, "a.png"), 200, 300, Color.RED, Color.RED, 3000);
        File b = ImageViewerTest.image(new File(dir, "b.png"), 400, 200, Color.GREEN, Color.BLUE, 2000);
        // The .gif file is written from raw bytes so the zoom viewer has a GIF to route to its web
        // view.
        File gif = new File(dir, "c.gif");
        try (FileOutputStream out = new FileOutputStream(gif)) {
            out.write(new byte[] {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, -1, -1, -1, 0, 0, 0,
                    '!', (byte) 0xf9, 4, 1, 0, 0, 0, 0, ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 'D', 1, 0, ';'});
        }
        Launch.start();
        // imageList is static, so it is cleared first to keep items from other tests out.
        CurlActivity.imageList.clear();
        for (File f : new File[] {a, b, gif}) {
            // Canonical paths are stored so they match the canonical paths the later assertions
            // compare against.
            CurlActivity.imageList.add(new com.ks.file.view.FileItem(f.getCanonicalPath(), f.getName(), f.length(), f.lastModified()));
        }
        CurlActivity.folderPath = dir.getPath();
        CurlActivity viewer = Robolectric.buildActivity(CurlActivity.class).setup().get();
        ((com.ks.file.view.curl.CurlView) viewer.findViewById(R.id.curl)).onPageSizeChanged(300, 400);
        // The wide b.png takes two pages, so position 2 still shows b.png.
        ImageViewerTest.seek(viewer, 2); // newest first: c.gif, b.png left, b.png right, a.png
        viewer.findViewById(R.id.btn_zoom).performClick();

        // The zoom activity is built from the Intent that the zoom button started.
        ViewActivity zoom = Robolectric.buildActivity(ViewActivity.class, shadowOf(viewer).getNextStartedActivity()).setup().get();
        Gallery strip = zoom.findViewById(R.id.ga_list);
        ImageView image = zoom.findViewById(R.id.iv_select);
        // files lists each image once, so b.png sits at 1 and is selected, and the shown bitmap is
        // its 400-pixel width.
        assertEquals(Arrays.asList(gif.getCanonicalPath(), b.getCanonicalPath(), a.getCanonicalPath()), ViewActivity.files);
        assertEquals(3, strip.getAdapter().getCount());
        assertEquals(1, strip.getSelectedItemPosition());
        assertEquals(400, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        // Position 2 switches to a.png, 200 wide; position 0, the GIF, hides the image view and
        // loads the web view with HTML naming the GIF's path.
        strip.performItemClick(null, 2, 2);
        assertEquals(200, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        strip.performItemClick(null, 0, 0);
        WebView web = zoom.findViewById(R.id.web_select);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, image.getVisibility());
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(gif.getCanonicalPath()));
    }

    /** A strip row handed back for another image shows that image's thumbnail. */
    @Test
    public void recycledStripRowShowsItsOwnThumbnail() throws Exception {
        File red = ImageViewerTest.mediaImage("r.png", 200, 300, Color.RED, Color.RED, 0);
        File blue = ImageViewerTest.mediaImage("b.png", 200, 300, Color.BLUE, Color.BLUE, 0);
        ViewActivity.files.clear();
        ViewActivity.files.addAll(Arrays.asList(red.getPath(), blue.getPath()));
        ViewActivity.currentPath = red.getPath();
        Gallery strip = Robolectric.buildActivity(ViewActivity.class).setup().get().findViewById(R.id.ga_list);
        // Position 1 is given the row built for position 0, so the recycled row must be redrawn. A
        // blue centre pixel shows it no longer holds the red thumbnail.
        View row = strip.getAdapter().getView(1, strip.getAdapter().getView(0, null, strip), strip);
        Bitmap thumb = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.iv_image)).getDrawable()).getBitmap();
        assertEquals(Color.BLUE, thumb.getPixel(thumb.getWidth() / 2, thumb.getHeight() / 2));
    }

    /**
     * Builds a two-finger event at y 200, with the fingers spread apart symmetrically around x
     * 150; the second pointer gets id 1 so the two are distinct.
     */
    static MotionEvent pinch(int action, float spread) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = 150 - spread / 2;
        at[1].x = 150 + spread / 2;
        at[0].y = at[1].y = 200;
        return MotionEvent.obtain(0, 0, action, 2, props, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Sends one move at the given spread and returns the horizontal scale now in the image matrix.
     */
    static float zoomTo(ViewTouchImage view, float spread) {
        view.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, spread));
        float[] m = new float[9];
        view.getImageMatrix().getValues(m);
        return m[Matrix.MSCALE_X];
    }

    /** Pinch zoom stops above 5x (keeps the last accepted zoom) and below the fitted size; a new image starts fitted. */
    @Test
    public void pinchZoomLimitsAndNewImageStartsFitted() {
        ViewTouchImage view = new ViewTouchImage(Robolectric.buildActivity(android.app.Activity.class).setup().get(),
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.src, "@drawable/icon_folder").build());
        // The view is laid out at 300x400 before a bitmap is set, so fitting has a size to work
        // from.
        view.layout(0, 0, 300, 400);
        view.setImageBitmap(Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
        // A finger down and then a second pointer at spread 100 set the start distance; later
        // moves scale by spread / 100, so 300 asks for 3x.
        view.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
        assertEquals(3f, zoomTo(view, 300), 0.01f);
        // Spread 600 would be 6x, over the limit, so the scale stays at the last accepted 3.
        assertEquals(3f, zoomTo(view, 600), 0.01f);
        // An image smaller than the view never shows below 1:1.
        assertEquals(1f, zoomTo(view, 50), 0.01f);

        // A larger image never shrinks below its fit (600x800 in 300x400: 0.5).
        view.setImageBitmap(Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
        view.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
        // Spread 50 would halve the fitted 0.5 to 0.25 and is held at 0.5; spread 300 gives 3 x
        // 0.5 = 1.5.
        assertEquals(0.5f, zoomTo(view, 50), 0.01f);
        assertEquals(1.5f, zoomTo(view, 300), 0.01f);

        view.setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        float[] m = new float[9];
        view.getImageMatrix().getValues(m);
        assertEquals(1f, m[Matrix.MSCALE_X], 0.01f);
        // The new 100x100 image restarts at 1:1, centred across the width: (300 - 100) / 2 = 100.
        assertEquals(100f, m[Matrix.MTRANS_X], 0.01f);
    }
}

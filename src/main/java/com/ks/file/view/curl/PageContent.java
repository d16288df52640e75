package com.ks.file.view.curl;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * The bitmap and colour of a page's two sides. side is 1 for the front, 2 for the back and 3 for
 * both.
 */
public class PageContent {
    private Bitmap frontBitmap;
    private Bitmap backBitmap;
    private int frontColor = Color.WHITE;
    private int backColor = Color.WHITE;

    public void setBitmap(Bitmap bitmap, int side) {
        if ((side & 1) != 0) {
            frontBitmap = bitmap;
        }
        if ((side & 2) != 0) {
            backBitmap = bitmap;
        }
    }

    /** The colour the side's bitmap is blended with; opaque white leaves it unchanged. */
    public void setColor(int color, int side) {
        if ((side & 1) != 0) {
            frontColor = color;
        }
        if ((side & 2) != 0) {
            backColor = color;
        }
    }

    /** Frees the bitmaps and resets the colours, ready for new content. */
    public void clear() {
        recycle();
        frontColor = Color.WHITE;
        backColor = Color.WHITE;
    }

    /** Frees the bitmaps. Side 3 shares one bitmap, and a second recycle does nothing. */
    public void recycle() {
        if (frontBitmap != null) {
            frontBitmap.recycle();
        }
        if (backBitmap != null) {
            backBitmap.recycle();
        }
        frontBitmap = null;
        backBitmap = null;
    }
}

/*
 * Supplies the curl view with the text reader's pages. The activity renders page index to a
 * bitmap, which is fitted and centred on a backColor canvas of the requested size. The page count
 * comes from the static CurlTextActivity.pages list, and notifyPageChanged posts a
 * CurlTextPageUpdater to the UI thread.
 */
package com.ks.file.view.curl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

class CurlTextPageProvider
implements CurlPageProvider {
    final CurlTextActivity activity;

    CurlTextPageProvider(CurlTextActivity curlactivity) {
        activity = curlactivity;
    }

    /**
     * Returns a width x height bitmap filled with backColor, with page index centred and scaled
     * to fit.
     */
    private Bitmap renderPage(int width, int height, int index) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(activity.backColor);
        Canvas canvas = new Canvas(bitmap);
        // The activity renders at the target size, but the fit below still rescales if the result
        // differs.
        Bitmap bitmap1 = activity.renderPage(index, width, height);
        BitmapDrawable bitmapdrawable = new BitmapDrawable(activity.getResources(), bitmap1);
        Rect rect = new Rect(0, 0, width, height);
        // Fit the page into the target while keeping its aspect ratio
        int drawWidth = rect.width();
        // Example: a 480x800 target and a 480x640 page give drawHeight 640, which fits. drawWidth
        // stays 480 and offsetY is 80, so rect runs from 0,80 to 480,720.
        int drawHeight = bitmapdrawable.getIntrinsicHeight() * drawWidth / bitmapdrawable.getIntrinsicWidth();
        if (drawHeight > rect.height()) {
            drawHeight = rect.height();
            drawWidth = bitmapdrawable.getIntrinsicWidth() * drawHeight / bitmapdrawable.getIntrinsicHeight();
        }
        // Unlike the image provider, the page is always centred; no full-screen mode stretches it.
        int offsetX = (rect.width() - drawWidth) / 2;
        rect.left = offsetX + rect.left;
        rect.right = drawWidth + rect.left;
        int offsetY = (rect.height() - drawHeight) / 2;
        rect.top = offsetY + rect.top;
        rect.bottom = drawHeight + rect.top;
        Paint paint = new Paint();
        paint.setColor(activity.backColor);
        canvas.drawRect(rect, paint);
        bitmapdrawable.setBounds(rect);
        bitmapdrawable.draw(canvas);
        // The rendered page is released once it is drawn onto the canvas.
        if (bitmap1 != null)
            bitmap1.recycle();
        return bitmap;
    }

    @Override
    public int getPageCount() {
        // pages is static, so every instance sees the same list.
        return CurlTextActivity.pages.size();
    }

    @Override
    public void notifyPageChanged(int index) {
        activity.runOnUiThread(new CurlTextPageUpdater(this));
    }

    @Override
    public void drawPage(PageContent curlpage, int width, int height, int index) {
        // View mode 2 gets only the bitmap. Other modes also get a half-transparent white colour
        // (alpha 127), passed with argument 2.
        if (activity.curlView.getViewMode() == 2) {
            curlpage.setBitmap(renderPage(width, height, index), 3);
            return;
        } else {
            curlpage.setBitmap(renderPage(width, height, index), 3);
            curlpage.setColor(Color.argb(127, 255, 255, 255), 2);
            return;
        }
    }
}

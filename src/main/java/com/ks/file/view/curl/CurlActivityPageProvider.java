/*
 * Supplies the curl view with page bitmaps for the image files in the activity's pageList.
 * drawPage asks renderPage for a bitmap of the target size. renderPage loads the image through the
 * activity, crops it to one half when split pages are on, rotates it by its EXIF orientation and
 * draws it on a backColor canvas. notifyPageChanged posts a CurlActivityPageUpdater to the UI
 * thread so the seek bar follows page turns.
 */
package com.ks.file.view.curl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import com.ks.file.view.FileItem;
import com.ks.file.view.config.FileUtils;

class CurlActivityPageProvider
implements CurlPageProvider {
    final CurlActivity activity;

    CurlActivityPageProvider(CurlActivity curlactivity) {
        activity = curlactivity;
    }

    private Bitmap renderPage(int width, int height, int index) {
        Bitmap bitmap;
        Bitmap bitmap1;
        int scale;
        int rotation;
        Bitmap bitmap2;
        // Split mode (pageMode 1 without singlePage) loads at scale 2, and every other case at
        // scale 1; loadBitmap decides what the factor means.
        if (activity.singlePage || activity.pageMode != 1)
            scale = 1;
        else
            scale = 2;
        bitmap2 = Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        // The fill shows around the fitted image when it does not cover the whole target.
        bitmap2.eraseColor(activity.backColor);
        Canvas canvas = new Canvas(bitmap2);
        // packageName holds the image path, used both to load the bitmap and to read its EXIF
        // rotation.
        String path = ((FileItem)activity.pageList.get(index)).packageName;
        bitmap1 = null;
        bitmap = null;
        if (activity.singlePage || activity.pageMode != 1) {
            bitmap = activity.loadBitmap(path, scale);
        } else {
            // Double pages are split into their right or left half
            if (((FileItem)activity.pageList.get(index)).mode == 2) {
                bitmap1 = activity.loadBitmap(path, scale);
                // The right half starts at column width/2. For an 801-pixel image it starts at 400
                // and is 400 wide, so the last column is dropped.
                bitmap = Bitmap.createBitmap(bitmap1, bitmap1.getWidth() / 2, 0, bitmap1.getWidth() / 2, bitmap1.getHeight());
            } else if (((FileItem)activity.pageList.get(index)).mode == 1) {
                bitmap1 = activity.loadBitmap(path, scale);
                // The left half spans columns 0 to width/2. Mode values other than 1 and 2 load
                // the whole image.
                bitmap = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth() / 2, bitmap1.getHeight());
            } else {
                bitmap = activity.loadBitmap(path, scale);
            }
        }
        // Rotation is applied after cropping, so the half is cut from the image as stored, before
        // it is turned upright.
        rotation = FileUtils.getExifRotation(path);
        BitmapDrawable bitmapdrawable = new BitmapDrawable(activity.getResources(), FileUtils.rotateBitmap(bitmap, rotation));
        Rect rect = new Rect(0, 0, width, height);
        // Fit the page into the target while keeping its aspect ratio
        int drawWidth = rect.width();
        // Example: a 600x800 target and a 1000x2000 image give drawHeight 1200. That exceeds 800,
        // so the height becomes 800 and the width 400. Integer division truncates.
        int drawHeight = bitmapdrawable.getIntrinsicHeight() * drawWidth / bitmapdrawable.getIntrinsicWidth();
        if (drawHeight > rect.height()) {
            drawHeight = rect.height();
            drawWidth = bitmapdrawable.getIntrinsicWidth() * drawHeight / bitmapdrawable.getIntrinsicHeight();
        }
        // With fullScreen on, rect keeps the whole target and the image is stretched to fill it,
        // ignoring its aspect ratio. Otherwise it is centred: for a 400-pixel width in 600,
        // offsetX is 100, giving a rect from 100 to 500.
        if (activity.fullScreen == 0) {
            int offsetX = (rect.width() - drawWidth) / 2;
            rect.left = offsetX + rect.left;
            rect.right = drawWidth + rect.left;
            int offsetY = (rect.height() - drawHeight) / 2;
            rect.top = offsetY + rect.top;
            rect.bottom = drawHeight + rect.top;
        }
        Paint paint = new Paint();
        paint.setColor(activity.backColor);
        canvas.drawRect(rect, paint);
        bitmapdrawable.setBounds(rect);
        bitmapdrawable.draw(canvas);
        // The loaded and cropped bitmaps are released once drawn; only the canvas bitmap is
        // returned.
        if (bitmap1 != null)
            bitmap1.recycle();
        if (bitmap != null)
            bitmap.recycle();
        return bitmap2;
    }

    @Override
    public int getPageCount() {
        // The count is read live from pageList, so it follows any rebuild of the list.
        return activity.pageList.size();
    }

    @Override
    public void notifyPageChanged(int index) {
        activity.runOnUiThread(new CurlActivityPageUpdater(this));
    }

    @Override
    public void drawPage(PageContent curlpage, int width, int height, int index) {
        // The size listener sets view mode 2 when the view is wider than tall. Other modes also
        // get a half-transparent white colour (alpha 127), passed with argument 2.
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

// Stand-in for the GL page-curl mesh: it keeps the page's content, rectangle and side, and draws no curl.
package com.ks.file.view.curl;

import android.graphics.PointF;
import android.graphics.RectF;

public class CurlPage {
    private final PageContent content = new PageContent();
    private final RectF rect = new RectF();
    private boolean flipped;

    /** maxCurlSplits is the real mesh's curl resolution; the stand-in builds no mesh. */
    public CurlPage(int maxCurlSplits) {
    }

    /** Lays the page flat again. */
    public void reset() {
    }

    /** Bends the page around a cylinder through position along direction; the stand-in stays flat. */
    public void curl(PointF position, PointF direction, double radius) {
    }

    /** A flipped page shows its back side. */
    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public void setRect(RectF rect) {
        this.rect.set(rect);
    }

    public PageContent getContent() {
        return content;
    }

    public void recycle() {
        content.recycle();
    }
}

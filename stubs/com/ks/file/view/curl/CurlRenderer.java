// Stand-in for the GL page-curl renderer: it keeps the pages and page rectangles and only clears the surface.
package com.ks.file.view.curl;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Render coordinates put the origin at the surface centre with y up: the view spans -1..1 in
 * height and -ratio..ratio in width, ratio being width / height.
 */
public class CurlRenderer implements GLSurfaceView.Renderer {
    private final CurlView view;
    private final List<CurlPage> pages = new ArrayList<CurlPage>();
    private final float[] clearColor = new float[4];
    private int viewMode = 1;
    private int surfaceWidth;
    private int surfaceHeight;

    /** The view is the CurlAnimationCallback told of frames and size changes. */
    public CurlRenderer(CurlView view) {
        this.view = view;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        view.recyclePages();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        surfaceWidth = width;
        surfaceHeight = height;
        view.onPageSizeChanged(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        view.updateAnimation();
        GLES20.glClearColor(clearColor[0], clearColor[1], clearColor[2], clearColor[3]);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    /**
     * The surface size, or the view's own size while no GL thread has reported one (as under
     * Robolectric).
     */
    private int width() {
        return surfaceWidth > 0 ? surfaceWidth : view.getWidth();
    }

    private int height() {
        return surfaceHeight > 0 ? surfaceHeight : view.getHeight();
    }

    /** The whole view in render coordinates: top 1 is greater than bottom -1. */
    private RectF viewRect() {
        float ratio = height() > 0 ? (float) width() / height() : 1.0f;
        return new RectF(-ratio, 1.0f, ratio, -1.0f);
    }

    /**
     * page 1 is the left page, 2 the right. In view mode 1 the right page fills the view and the
     * left one lies just off its left edge; in mode 2 each takes half of the view.
     */
    public RectF getPageRect(int page) {
        RectF rect = viewRect();
        float middle = (rect.left + rect.right) / 2.0f;
        if (viewMode == 2) {
            if (page == 1) {
                rect.right = middle;
            } else {
                rect.left = middle;
            }
        } else if (page == 1) {
            rect.offset(-rect.width(), 0.0f);
        }
        return rect;
    }

    /** Turns view pixels into render coordinates, in place. */
    public void toRenderCoordinates(PointF point) {
        RectF rect = viewRect();
        point.x = rect.left + rect.width() * point.x / Math.max(width(), 1);
        point.y = rect.top + (rect.bottom - rect.top) * point.y / Math.max(height(), 1);
    }

    public synchronized void addPage(CurlPage page) {
        if (!pages.contains(page)) {
            pages.add(page);
        }
    }

    public synchronized void removePage(CurlPage page) {
        pages.remove(page);
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    public void setBackgroundColor(int color) {
        setClearColor(Color.red(color) / 255.0f, Color.green(color) / 255.0f, Color.blue(color) / 255.0f,
                Color.alpha(color) / 255.0f);
    }

    public void setClearColor(float red, float green, float blue, float alpha) {
        clearColor[0] = red;
        clearColor[1] = green;
        clearColor[2] = blue;
        clearColor[3] = alpha;
    }
}

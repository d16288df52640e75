package com.ks.file.view.curl;

/**
 * What the renderer reports to its view, on the GL thread.
 */
public interface CurlAnimationCallback {

    /** Called before each frame is drawn. */
    void updateAnimation();

    /** Called when the surface gets a new size. */
    void onPageSizeChanged(int width, int height);

    /** Called when a new GL surface is created; the pages' old content is dropped. */
    void recyclePages();
}

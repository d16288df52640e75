package com.ks.file.view.curl;

/**
 * Called with the new width and height when the curl view's size changes.
 */
public interface CurlSizeChangedListener {

     void onSizeChanged(int width, int height);
}

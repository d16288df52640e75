package com.ks.file.view.curl;

/**
 * Called with two sizes when the curl view's size changes.
 */
public interface CurlSizeChangedListener {

     void onSizeChanged(int i, int j);
}

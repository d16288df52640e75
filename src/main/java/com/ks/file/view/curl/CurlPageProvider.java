package com.ks.file.view.curl;

/**
 * Fills the curl view's pages: drawPage renders page index into a width x height bitmap.
 */
public interface CurlPageProvider {

     int getPageCount();

     void notifyPageChanged(int index);

     void drawPage(PageContent curlpage, int width, int height, int index);
}

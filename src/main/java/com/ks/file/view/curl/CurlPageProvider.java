package com.ks.file.view.curl;

/**
 * i and j in drawPage are the bitmap width and height, k the page index, as the providers use
 * them.
 */
public interface CurlPageProvider {

     int getPageCount();

     void notifyPageChanged(int i);

     void drawPage(PageContent curlpage, int i, int j, int k);
}

/*
 * Hides MainActivity's new-folder button while the file list scrolls and shows it again when
 * scrolling stops, unless the root list is showing. onScroll is left empty.
 */
package com.ks.file.view.adapter;

import android.view.View;
import android.widget.AbsListView;

import com.ks.file.view.MainActivity;

class FileListScrollListener implements AbsListView.OnScrollListener {
    final FileListFragment fragment;

    FileListScrollListener(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Scrolling hides the new-folder button. When scrolling stops, it returns, but only while
        // browseMode is nonzero.
        if (scrollState == SCROLL_STATE_IDLE) {
            if (FileListFragment.browseMode != 0) {
                MainActivity.dirPlusView.setVisibility(View.VISIBLE);
            }
            return;
        }
        MainActivity.dirPlusView.setVisibility(View.GONE);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

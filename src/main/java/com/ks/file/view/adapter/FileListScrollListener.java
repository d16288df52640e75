package com.ks.file.view.adapter;

import android.widget.AbsListView;

import com.ks.file.view.MainActivity;

class FileListScrollListener implements AbsListView.OnScrollListener {
    final FileListFragment fragment;

    FileListScrollListener(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Scrolling hides the back button (8 is GONE). When scrolling stops (state 0), it returns
        // (0 is VISIBLE), but only while browseMode is nonzero.
        if (scrollState == 0) {
            if (FileListFragment.browseMode != 0) {
                MainActivity.dirPlusView.setVisibility(0);
            }
            return;
        }
        MainActivity.dirPlusView.setVisibility(8);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

package com.ks.file.view.adapter;

import android.view.View;

class CrumbClickListener implements View.OnClickListener {
    final FileListFragment fragment;
    private final FileItem2 crumb;

    CrumbClickListener(FileListFragment fragment, FileItem2 crumb) {
        this.fragment = fragment;
        this.crumb = crumb;
    }

    @Override
    public void onClick(View v) {
        // onCrumbClick also resets browseMode for TYPE_START crumbs, so this reset just happens
        // earlier.
        if (this.crumb.type == FileItem2.TYPE_START) {
            FileListFragment.browseMode = 0;
        }
        this.fragment.onCrumbClick(v);
    }
}

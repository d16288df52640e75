package com.ks.file.view;

import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.ks.file.view.adapter.FileItem2;
import com.ks.file.view.adapter.FileListFragment;

/**
 * Keeps the new-folder button and MainActivity.currentDir in step with the page index passed to
 * onPageSelected(int).
 */
class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;
    private final ActionBar actionBar;

    MainPageChangeListener(MainActivity activity, ActionBar actionBar) {
        this.activity = activity;
        this.actionBar = actionBar;
    }

    @Override
    public void onPageScrolled(int page, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int page) {
        this.actionBar.setSelectedNavigationItem(page);
        // The new-folder button shows only on page 1, and only while browseMode is nonzero. Every other
        // page hides it.
        if (page == 1) {
            if (FileListFragment.browseMode != 0) {
                MainActivity.dirPlusView.setVisibility(View.VISIBLE);
            } else {
                MainActivity.dirPlusView.setVisibility(View.GONE);
            }
        } else {
            MainActivity.dirPlusView.setVisibility(View.GONE);
        }
        // A null or empty breadcrumb list leaves currentDir unchanged.
        if (MainActivity.pagerAdapter.fileListFragment.breadcrumbs != null) {
            int size = MainActivity.pagerAdapter.fileListFragment.breadcrumbs.size();
            if (size > 0) {
                size = size - 1;
                MainActivity.currentDir = ((FileItem2)
                        MainActivity.pagerAdapter.fileListFragment.breadcrumbs.get(size)).absolutePath;
            }
        }
    }
}

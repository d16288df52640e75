/*
 * Serves the main pager's fragments, each created once along with the adapter. Page 0 is the
 * category page, page 1 is the file list, and any other position is the recent-files page.
 */
package com.ks.file.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ks.file.view.adapter.AutoFileFragment;
import com.ks.file.view.adapter.FileListFragment;
import com.ks.file.view.adapter.RecentFilesFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {
    final MainActivity activity;
    public FileListFragment fileListFragment = new FileListFragment();
    public AutoFileFragment categoryFragment = new AutoFileFragment();
    public RecentFilesFragment recentFilesFragment = new RecentFilesFragment();

    public MainPagerAdapter(MainActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 1 is checked first. Every position above 1 returns the same recentFilesFragment
        // instance.
        if (position == 1) {
            return this.fileListFragment;
        }
        return position == 0 ? this.categoryFragment : this.recentFilesFragment;
    }

    @Override
    public int getCount() {
        // The page count follows sectionItems, not the number of fragments held here.
        return MainActivity.sectionItems.size();
    }
}

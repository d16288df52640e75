/*
 * Handler whose messages refresh one fragment list: code 0 refreshes the category adapter, 1 the
 * file list, and any other value the recent files adapter. Nothing happens before the pager
 * adapter exists or while it has no pages.
 */
package com.ks.file.view;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    @Override
    public void handleMessage(Message message) {
        if ((MainActivity.pagerAdapter != null) && (MainActivity.pagerAdapter.getCount() > 0)) {
            if (message.what == 0) {
                if (MainActivity.pagerAdapter.categoryFragment != null) {
                    MainActivity.pagerAdapter.categoryFragment.adapter.notifyDataSetChanged();
                }
            } else if (message.what == 1) {
                if (MainActivity.pagerAdapter.fileListFragment != null) {
                    MainActivity.pagerAdapter.fileListFragment.adapter.notifyDataSetChanged();
                }
            } else if (MainActivity.pagerAdapter.recentFilesFragment != null) {
                MainActivity.pagerAdapter.recentFilesFragment.adapter.notifyDataSetChanged();
            }

        }
    }
}

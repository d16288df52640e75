/*
 * Makes the file-list page show its storage root list, reached through the static pagerAdapter. A
 * missing adapter or fragment, or any exception, means nothing happens.
 */
package com.ks.file.view;

class StorageRefreshRunnable implements Runnable {
    StorageRefreshRunnable() {
    }

    @Override
    public void run() {
        try {
            if (MainActivity.pagerAdapter != null && MainActivity.pagerAdapter.fileListFragment != null) {
                MainActivity.pagerAdapter.fileListFragment.showStorageRoot();
                return;
            }
        } catch (Exception e) {
        }
    }
}

/*
 * Asks the category page's list adapter to redraw, reaching it through the static
 * MainActivity.pagerAdapter. Each link in that chain is null-checked and any exception is
 * swallowed, so a missing adapter just means no redraw.
 */
package com.ks.file.view;

class AdapterRefreshRunnable implements Runnable {
    AdapterRefreshRunnable() {
    }

    @Override
    public void run() {
        try {
            if (MainActivity.pagerAdapter != null) {
                if (MainActivity.pagerAdapter.categoryFragment != null) {
                    if (MainActivity.pagerAdapter.categoryFragment.adapter != null) {
                        MainActivity.pagerAdapter.categoryFragment.adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}

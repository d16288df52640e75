/*
 * Moves the pager to the page of the tab the user picks and ignores the other tab events.
 * MainPageChangeListener selects the tab for a swiped page, and together the two keep tab and page
 * in step.
 */
package com.ks.file.view;

import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;

class TabSelectedListener implements ActionBar.TabListener {
    final MainActivity activity;

    TabSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction) {
        // The tab's position is used directly as the pager page index.
        MainActivity.viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction transaction) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction) {
    }
}

package com.ks.file.view;

import android.support.v4.app.af;
import android.support.v7.app.d;

class TabSelectedListener implements android.support.v7.app.e {
    final MainActivity activity;

    TabSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(d tab, af transaction) {
        // The value of tab.a() is used directly as the pager page index.
        MainActivity.viewPager.setCurrentItem(tab.a());
    }

    @Override
    public void b(d tab, af transaction) {
    }

    @Override
    public void c(d tab, af transaction) {
    }
}

package com.ks.file.view;

class ScanRunnable implements Runnable {
    final MainActivity activity;

    ScanRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs findFontApplications on whichever thread executes this runnable.
        this.activity.findFontApplications();
    }
}

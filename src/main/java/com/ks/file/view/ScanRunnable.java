package com.ks.file.view;

class ScanRunnable implements Runnable {
    final MainActivity activity;

    ScanRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs scanStorage on whichever thread executes this runnable.
        this.activity.scanStorage();
    }
}

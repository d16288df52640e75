/*
 * Opens the settings screen by starting SettingActivity from the main activity with an explicit
 * intent when run.
 */
package com.ks.file.view;

import android.content.Intent;

import com.ks.file.view.activity.SettingActivity;

class OpenSettingRunnable implements Runnable {
    final MainActivity activity;

    OpenSettingRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.startActivity(new Intent(this.activity, SettingActivity.class));
    }
}

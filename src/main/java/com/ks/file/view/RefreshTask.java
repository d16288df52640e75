/*
 * Shows a spinning icon on the paste menu item for a short time. The constructor installs the
 * animated view and doInBackground sleeps about 800 ms off the main thread. onPostExecute then
 * removes the view and resets the activity's refreshing flag to false.
 */
package com.ks.file.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

@SuppressLint({"NewApi", "InflateParams"})
public class RefreshTask extends AsyncTask {
    final MainActivity activity;

    // Installs a spinning iv_refresh view as the paste item's action view. pasteItem must
    // be non-null when this runs.
    public RefreshTask(MainActivity activity) {
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ImageView refreshView = (ImageView) inflater.inflate(R.layout.iv_refresh, null);
        Animation rotation = AnimationUtils.loadAnimation(activity, R.anim.slide_left);
        // The view spins until stopRefreshing clears it.
        rotation.setRepeatCount(Animation.INFINITE);
        refreshView.startAnimation(rotation);
        activity.pasteItem.setActionView(refreshView);
    }

    // Keeps the refresh animation visible for a short moment
    protected Void simulateDelay(Void... params) {
        try {
            // If the sleep is interrupted, the method still returns null, so onPostExecute runs as
            // usual and the spinner is still taken down.
            Thread.sleep(800);
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    protected void stopRefreshing(Void result) {
        // The spinner is removed only when pasteItem and its action view both exist and the API
        // level is Honeycomb or later. The refreshing flag is reset to false in every case.
        if (this.activity.pasteItem != null && this.activity.pasteItem.getActionView() != null
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.activity.pasteItem.getActionView().clearAnimation();
            this.activity.pasteItem.setActionView(null);
        }
        this.activity.refreshing = false;
    }

    @Override
    protected Object doInBackground(Object... args) {
        return simulateDelay();
    }

    @Override
    protected void onPostExecute(Object result) {
        // doInBackground always yields null here, so the cast to Void holds.
        stopRefreshing((Void) result);
    }
}

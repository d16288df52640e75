package com.ks.file.view;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

@SuppressLint({"NewApi", "InflateParams"})
public class RefreshTask extends AsyncTask {
    final MainActivity activity;

    // Installs a spinning iv_refresh view as the refresh item's action view. pasteItem must
    // be non-null when this runs.
    public RefreshTask(MainActivity activity) {
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
        ImageView refreshView = (ImageView) inflater.inflate(R.layout.iv_refresh, null);
        Animation rotation = AnimationUtils.loadAnimation(activity, R.anim.slide_left);
        // A repeat count of -1 is Animation.INFINITE, so the view spins until stopRefreshing
        // clears it.
        rotation.setRepeatCount(-1);
        refreshView.startAnimation(rotation);
        activity.pasteItem.setActionView(refreshView);
    }

    // Keeps the refresh animation visible for a short moment
    protected Void simulateDelay(Void... params) {
        try {
            Thread.sleep(800);
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    protected void stopRefreshing(Void result) {
        if (this.activity.pasteItem != null && this.activity.pasteItem.getActionView() != null
                && Build.VERSION.SDK_INT >= 11) {
            this.activity.pasteItem.getActionView().clearAnimation();
            this.activity.pasteItem.setActionView(null);
        }
        // The refreshing flag is cleared even when the action view could not be removed.
        this.activity.refreshing = false;
    }

    @Override
    protected Object doInBackground(Object... args) {
        return simulateDelay();
    }

    @Override
    protected void onPostExecute(Object result) {
        stopRefreshing((Void) result);
    }
}

/*
 * Splash-screen task that runs LogoActivity.cacheExistingFolders and a 300 ms pause on a
 * background thread, then opens MainActivity on the UI thread. Errors are printed and do not stop
 * the launch.
 */
package com.ks.file.view.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.ks.file.view.MainActivity;
import com.ks.file.view.config.DebugLog;

class StartAsyncTask extends AsyncTask<String, Void, String> {
	final LogoActivity activity;

	StartAsyncTask(LogoActivity logoactivity) {
		super();
		activity = logoactivity;
	}

	protected String doInBackground(String... params) {
		DebugLog.debug("LogoActivity", "StartAsyncTask Start");
		try {
			activity.cacheExistingFolders();

			Thread.sleep(300);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		DebugLog.debug("LogoActivity", "StartAsyncTask End");
		activity.startActivity(new Intent(activity, MainActivity.class));
	}
}

/*
 * Runs on the UI thread before a copy starts. It builds a spinner progress dialog, stores it in
 * the task for DismissDialogTask to close, and wires the cancel button to CancelClickListener.
 */
package com.ks.file.view.config;

import android.app.ProgressDialog;

import com.ks.file.view.R;

/** Show Dialog Task */
class ShowDialogTask implements Runnable{
	final FileCopyTask task;
	ShowDialogTask(FileCopyTask t) {
		task = t;
	}
	@Override
	public void run() {
		  String paste=task.activity.getResources().getString(R.string.alert_msg_paste);
		  task.progressDialog = new ProgressDialog(task.activity);
		  task.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		  task.progressDialog.setMessage(paste);
		  task.progressDialog.setButton(task.activity.getResources().getString(R.string.alert_msg_cancel), new CancelClickListener(this));
		  task.progressDialog.show();
	}
}

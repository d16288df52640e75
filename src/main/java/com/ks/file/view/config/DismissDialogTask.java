/*
 * Runnable posted to the UI thread after a successful copy, which closes the task's progress
 * dialog if it is showing.
 */
package com.ks.file.view.config;

/** Dismiss Dialog Task */
class DismissDialogTask implements Runnable {
	final FileCopyTask task;
	DismissDialogTask(FileCopyTask t) {
		task = t;
	}

	@Override
	public void run() {
		if (task.progressDialog.isShowing()) {
			task.progressDialog.dismiss();
		}
	}
}

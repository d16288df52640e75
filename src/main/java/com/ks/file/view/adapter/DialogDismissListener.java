/*
 * Opens CurlTextActivity when the info dialog from ShowDialogRunnable is dismissed, reaching the
 * adapter's context through ShowDialogRunnable, ItemClickListener and FileListAdapter.
 */
package com.ks.file.view.adapter;

import android.content.DialogInterface;
import android.content.Intent;

import com.ks.file.view.AppContext;
import com.ks.file.view.curl.CurlTextActivity;

class DialogDismissListener implements DialogInterface.OnDismissListener {
	final ShowDialogRunnable outer;

	DialogDismissListener(ShowDialogRunnable outer) {
		this.outer = outer;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		this.outer.outer.outer.context.startActivity(new Intent(AppContext.context,
				CurlTextActivity.class));
	}
}

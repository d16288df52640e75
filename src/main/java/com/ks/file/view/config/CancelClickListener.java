/*
 * Cancel button for the copy progress dialog: it closes the dialog and sets the copy task's cancel
 * token, which copyRecursive checks before each item.
 */
package com.ks.file.view.config;

import android.content.DialogInterface;

/** Cancel Button Click Listener */
class CancelClickListener implements DialogInterface.OnClickListener {
	final ShowDialogTask owner;
	CancelClickListener(ShowDialogTask owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	    dialog.dismiss();
	    owner.task.cancelToken.cancel();
	}
}

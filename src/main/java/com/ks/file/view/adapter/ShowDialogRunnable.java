/*
 * Shows the progress indicator and an InfoDialog for the tapped file, and DialogDismissListener
 * opens CurlTextActivity once that dialog is dismissed.
 */
package com.ks.file.view.adapter;

import com.ks.file.view.AppContext;
import com.ks.file.view.dialog.InfoDialog;

class ShowDialogRunnable implements Runnable {
	final ItemClickListener outer;

	ShowDialogRunnable(ItemClickListener outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		AppContext.showProgress();
		InfoDialog infoDialog = new InfoDialog(this.outer.outer.context);
		infoDialog.show();
		infoDialog
				.setOnDismissListener(new DialogDismissListener(this));
	}
}

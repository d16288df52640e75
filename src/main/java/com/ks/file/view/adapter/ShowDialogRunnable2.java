/*
 * RowClickListener posts this for .txt files. It shows the progress indicator and an InfoDialog,
 * and the dialog's dismiss listener then opens CurlTextActivity.
 */
package com.ks.file.view.adapter;

import com.ks.file.view.AppContext;
import com.ks.file.view.dialog.InfoDialog;

class ShowDialogRunnable2 implements Runnable {
   final RowClickListener owner;

   ShowDialogRunnable2(RowClickListener owner) {
      this.owner = owner;
   }

   public void run() {
      AppContext.showProgress();
      InfoDialog dialog = new InfoDialog(this.owner.adapter.context);
      dialog.show();
      dialog.setOnDismissListener(new DialogDismissListener2(this));
   }
}

/*
 * Opens CurlTextActivity from the adapter's context once the InfoDialog shown by
 * ShowDialogRunnable2 is dismissed; RowClickListener sets CurlTextActivity's static file path and
 * book before that dialog is posted.
 */
package com.ks.file.view.adapter;

import android.content.DialogInterface;
import android.content.Intent;

import com.ks.file.view.AppContext;
import com.ks.file.view.curl.CurlTextActivity;

class DialogDismissListener2 implements DialogInterface.OnDismissListener {
   final ShowDialogRunnable2 owner;

   DialogDismissListener2(ShowDialogRunnable2 owner) {
      this.owner = owner;
   }

   public void onDismiss(DialogInterface arg0) {
      Intent intent = new Intent(AppContext.context, CurlTextActivity.class);
      this.owner.owner.adapter.context.startActivity(intent);
   }
}

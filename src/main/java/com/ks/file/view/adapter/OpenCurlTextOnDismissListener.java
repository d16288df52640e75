/*
 * Opens CurlTextActivity once the InfoDialog from ShowInfoDialogRunnable is dismissed, so the
 * reader starts only after the dialog closes; ItemClickListener2 has already set
 * CurlTextActivity.filePath and currentBook.
 */
package com.ks.file.view.adapter;

import android.content.DialogInterface;
import android.content.Intent;

import com.ks.file.view.AppContext;
import com.ks.file.view.curl.CurlTextActivity;

class OpenCurlTextOnDismissListener implements DialogInterface.OnDismissListener {
    final ShowInfoDialogRunnable runnable;

    OpenCurlTextOnDismissListener(ShowInfoDialogRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Intent intent = new Intent(AppContext.context,
                CurlTextActivity.class);
        runnable.listener.adapter.context.startActivity(intent);
    }
}

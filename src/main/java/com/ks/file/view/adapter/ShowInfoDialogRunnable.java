/*
 * Posted by ItemClickListener2 for items other than sourceType 1; it shows the progress indicator,
 * then an InfoDialog whose dismissal opens CurlTextActivity.
 */
package com.ks.file.view.adapter;

import com.ks.file.view.AppContext;
import com.ks.file.view.dialog.InfoDialog;

class ShowInfoDialogRunnable implements Runnable {
    final ItemClickListener2 listener;

    ShowInfoDialogRunnable(ItemClickListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AppContext.showProgress();
        InfoDialog myInfo = new InfoDialog(listener.adapter.context);
        myInfo.show();

        myInfo.setOnDismissListener(new OpenCurlTextOnDismissListener(this));
    }
}

/*
 * When posted, shows MainActivity's shared progress dialog, but only if it has been created.
 */
package com.ks.file.view;

class ShowProgressRunnable implements Runnable {
    @Override
    public void run() {
        if (MainActivity.progressDialog != null) {
            MainActivity.progressDialog.show();
        }
    }
}

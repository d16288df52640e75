/*
 * Takes the colour picked in an AmbilWarna dialog, stores it as the activity's backColor and
 * applies it. Cancelling leaves the colour unchanged.
 */
package com.ks.file.view.curl;

class CurlActivityColorListener
implements yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener {

    final CurlActivity activity;

    CurlActivityColorListener(CurlActivity curlactivity) {
        activity = curlactivity;
    }

    @Override
    public void onCancel(yuku.ambilwarna.AmbilWarnaDialog dialog) {
    }

    @Override
    public void onOk(yuku.ambilwarna.AmbilWarnaDialog dialog, int i) {
        activity.backColor = i;
        activity.applyBackColor();
    }
}

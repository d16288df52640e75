/*
 * Receives the colour picker dialog's result and stores the chosen colour in the activity's
 * background or font colour, picked by the flag given at construction, then refreshes the colour
 * buttons; cancelling changes nothing.
 */
package com.ks.file.view.curl;

import yuku.ambilwarna.AmbilWarnaDialog;

class ColorPickCallback implements AmbilWarnaDialog.OnAmbilWarnaListener {
    private final boolean isBackground;
    final CurlTextActivity activity;

    ColorPickCallback(final CurlTextActivity activity, final boolean isBackground) {
        this.activity = activity;
        this.isBackground = isBackground;
    }

    @Override
    public void onCancel(final AmbilWarnaDialog dialog) {
    }

    @Override
    public void onOk(final AmbilWarnaDialog dialog, final int color) {
        if (this.isBackground) {
            activity.backColor = color;
        }
        else {
            activity.fontColor = color;
        }
        activity.updateColorButtons();
    }
}

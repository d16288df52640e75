package com.ks.file.view.curl;

import android.view.View;
import android.widget.AdapterView;

import com.ks.file.view.R;

class CurlTextFontSelectedListener
implements android.widget.AdapterView.OnItemSelectedListener {
    final CurlTextActivity activity;

    CurlTextFontSelectedListener(CurlTextActivity curlactivity) {
        activity = curlactivity;
    }

    @Override
    public void onItemSelected(AdapterView adapterview, View view, int i, long l) {
        // Position 0 is the default entry and clears both font fields. Other positions index
        // fontPackages and fontNames directly, so both lists must line up with the spinner
        // entries.
        if (i == 0) {
            activity.fontPackage = "";
            activity.fontPath = "";
            activity.fontTypeText.setText(activity.getResources().getString(R.string.msg_setting_font_default));
        } else {
            activity.fontPackage = (String)activity.fontPackages.get(i);
            activity.fontPath = (String)activity.fontNames.get(i);
            activity.fontTypeText.setText(activity.fontSpinner.getItemAtPosition(i).toString());
        }
        // Only the preview gets the new font here.
        activity.applyFont(activity.readPreview);
    }

    @Override
    public void onNothingSelected(AdapterView adapterview) {
    }
}

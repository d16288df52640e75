package com.ks.file.view.curl;

import android.view.View;

class CurlActivityShowMenuClickListener
implements android.view.View.OnClickListener {
    final CurlActivity activity;

    CurlActivityShowMenuClickListener(CurlActivity curlactivity) {
        activity = curlactivity;
    }

    @Override
    public void onClick(View view) {
        // -1 is opaque white (0xFFFFFFFF).
        activity.overlayLayout.setBackgroundColor(-1);
        activity.overlayLayout.startAnimation(activity.enterAnimation);
        activity.contentLayout.setBackgroundColor(activity.backColor);
        activity.menuLayout.startAnimation(activity.enterAnimation);
        activity.menuLayout.setVisibility(0);
        activity.pageInfoLayout.setVisibility(8);
        // 4 is View.INVISIBLE, so the seek bar keeps its space while the page info is removed
        // (GONE).
        activity.seekBar.setVisibility(4);
    }
}

/*
 * Opens the image viewer's settings menu over the pages. The overlay turns white, the content area
 * takes the current background colour as a preview, and the menu animates in while the page info
 * is removed.
 */
package com.ks.file.view.curl;

import android.graphics.Color;
import android.view.View;

class CurlActivityShowMenuClickListener
implements android.view.View.OnClickListener {
    final CurlActivity activity;

    CurlActivityShowMenuClickListener(CurlActivity curlactivity) {
        activity = curlactivity;
    }

    @Override
    public void onClick(View view) {
        activity.overlayLayout.setBackgroundColor(Color.WHITE);
        activity.overlayLayout.startAnimation(activity.enterAnimation);
        // While the menu is visible, applyBackColor repaints this same area, so a newly picked
        // colour shows here at once.
        activity.contentLayout.setBackgroundColor(activity.backColor);
        activity.menuLayout.startAnimation(activity.enterAnimation);
        activity.menuLayout.setVisibility(View.VISIBLE);
        activity.pageInfoLayout.setVisibility(View.GONE);
        // The seek bar keeps its space while the page info is removed.
        activity.seekBar.setVisibility(View.INVISIBLE);
    }
}

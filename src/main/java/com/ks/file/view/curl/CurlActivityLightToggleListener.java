/*
 * Click handler that flips the activity's lightMode between 0 and 1, then reapplies the display
 * settings.
 */
package com.ks.file.view.curl;

import android.view.View;

class CurlActivityLightToggleListener
implements android.view.View.OnClickListener {

	
    final CurlActivity activity;
    
    CurlActivityLightToggleListener(CurlActivity curlactivity) {
        activity = curlactivity;
    }

    @Override
    public void onClick(View view) {
        // Any value other than 0 is treated as on and becomes 0.
        if (activity.lightMode == 0)
        	activity.lightMode = 1;
        else
        	activity.lightMode = 0;
        activity.applyDisplaySettings();
    }
}

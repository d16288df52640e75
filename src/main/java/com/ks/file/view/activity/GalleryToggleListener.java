/*
 * Click handler that flips the ViewActivity gallery strip between visible and gone; ViewActivity
 * attaches it to the main image.
 */
package com.ks.file.view.activity;

import android.view.View;

class GalleryToggleListener implements View.OnClickListener {
	final ViewActivity owner;

	GalleryToggleListener(ViewActivity activity) {
		owner = activity;
	}

	public void onClick(View view) {
		if (owner.gallery.getVisibility() == View.VISIBLE) {
			owner.gallery.setVisibility(View.GONE);
		} else {
			owner.gallery.setVisibility(View.VISIBLE);
		}
	}
}

/*
 * Starts CurlActivity from the adapter's context, reached through ItemClickListener, which has
 * already filled CurlActivity's static image list and folder path.
 */
package com.ks.file.view.adapter;

import android.content.Intent;

import com.ks.file.view.AppContext;
import com.ks.file.view.curl.CurlActivity;

class OpenCurlRunnable implements Runnable {
	final ItemClickListener outer;

	OpenCurlRunnable(ItemClickListener outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		this.outer.outer.context.startActivity(new Intent(AppContext.context, CurlActivity.class));
	}
}

/*
 * Caches a row's ImageView so recycled gallery rows skip findViewById.
 */
package com.ks.file.view.activity;

import android.widget.ImageView;

class ViewHolder{

	ImageView imageView;
	final ViewActivity activity;
	
	ViewHolder(ViewActivity activity){
		this.activity = activity;
	}
	
}

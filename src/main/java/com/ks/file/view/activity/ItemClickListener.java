/*
 * Handles taps on the gallery: when the tapped file differs from ViewActivity.currentPath, it
 * stores that file in the shared static field and asks the activity to show it in its imageView.
 */
package com.ks.file.view.activity;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener{

	final ViewActivity activity;
	
	ItemClickListener(ViewActivity activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only reload when a different image is selected
		if(!ViewActivity.currentPath.equals(ViewActivity.files.get(position))){
			ViewActivity.currentPath = ViewActivity.files.get(position);
			activity.showImage(this.activity.imageView, ViewActivity.files.get(position));
		}
	}

}

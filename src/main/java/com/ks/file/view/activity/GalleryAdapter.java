/*
 * Supplies the rows of a gallery list backed by the static ViewActivity.files list, with each row
 * showing a thumbnail loaded through the activity and rotated by the image's EXIF orientation.
 * Rows are recycled through a ViewHolder kept as the view's tag, so the ImageView lookup runs once
 * per inflated row.
 */
package com.ks.file.view.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ks.file.view.R;
import com.ks.file.view.config.FileUtils;

class GalleryAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	private Context context;
	final ViewActivity activity;
	
	public GalleryAdapter(ViewActivity activity, Context context){
		super();
		this.activity = activity;
		this.context = context;
		inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Reads the shared static list on each call, so the row count is whatever
		// ViewActivity.files holds at that moment.
		return ViewActivity.files.size();
	}

	@Override
	public Object getItem(int position) {
		// The position itself is returned as the item, so callers get an Integer rather than a
		// file path.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		if(view == null){
			// Passing false takes layout params from the parent without attaching the view, since
			// the list adds the row itself.
			view = inflater.inflate(R.layout.gallery_item, parent, false);
			
			holder = new ViewHolder(activity);
			holder.imageView = (ImageView)view.findViewById(R.id.iv_image);
			view.setTag(holder);
		}else{
			holder = (ViewHolder)view.getTag();
		}
		// The thumbnail is loaded, rotated and assigned for every position, new or recycled row.
		Bitmap bitmap = activity.loadThumbnail(ViewActivity.files.get(position));
		if(bitmap != null){
			// Rotate the thumbnail according to the image's orientation
			int angle = FileUtils.getExifRotation(ViewActivity.files.get(position));
			bitmap = FileUtils.rotateBitmap(bitmap, angle);
			holder.imageView.setImageBitmap(bitmap);
		}else{
			// A null thumbnail is still set, which clears the image a recycled row may still show
			// from an earlier position.
			holder.imageView.setImageBitmap(bitmap);
		}
		
		return view;
	}

}

/*
 * Binds FileItem entries to list rows that show a name, date, size, file-count badge,
 * reading-progress arc, coloured arc, type icon and thumbnail. getView reuses rows through
 * MenuViewHolder and caches drawn bitmaps on the FileItem itself (icon, thumbnail), so later binds
 * of the same item skip the drawing. Image thumbnails come from SingleThumbnailTask in the
 * background, and each row's tap goes to ItemClickListener. The items list is shared with the
 * fragments and tasks that fill, sort and update it.
 */
package com.ks.file.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ks.file.view.AppContext;
import com.ks.file.view.R;
import com.ks.file.view.config.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class FileListAdapter extends ArrayAdapter {
	private int itemSize = 60;
	private int arcOffset = 20;
	private int layoutResId;
	public List items = new ArrayList();
	private LayoutInflater inflater;
	public static int instanceCount = 0;
	public FileListAdapter(Context c, int resId, List list) {
		super(c, resId, list);
		this.context = c;
		this.items = list;
		this.layoutResId = resId;
		// Converts 60 dp and 19.5 dp to pixels, truncated by the int cast: at density 1.5 this
		// gives itemSize 90 and arcOffset 29.
		itemSize = (int) (60 * AppContext.context.getResources().getDisplayMetrics().density);
		arcOffset = (int) (19.5 * AppContext.context.getResources().getDisplayMetrics().density);
		this.inflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	final Context context;

	/**
	 * Draws a filled half oval in the given colour on a transparent square bitmap. The oval spans
	 * the full width and runs from arcOffset to the bottom, and sweeping clockwise from 0 to 180
	 * degrees, starting at the right-hand side, keeps only its lower half.
	 */
	private Bitmap createArcBitmap(int color) {
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(color);
		Bitmap bmp = Bitmap.createBitmap(itemSize, itemSize,
				Bitmap.Config.ARGB_8888);
		Canvas arcCanvas = new Canvas(bmp);
		RectF oval = new RectF(0, arcOffset, itemSize, itemSize);
		arcCanvas.drawArc(oval, 0f, 180f, false, p);
		return bmp;
	}

	/**
	 * Renders white text on a square bitmap filled with backColor. The parentless TextView gets a
	 * fixed 120 by 200 pixel frame from layout, so the text is centred in that frame, and its size
	 * is in raw pixels.
	 */
	private Bitmap createTextBitmap(String text, int backColor) {
		TextView t = new TextView(AppContext.context);
		t.setTextColor(Color.WHITE);
		t.setPadding(0, 5, 0, 0);
		t.layout(0, 0, 120, 200);
		t.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
		t.setText(text);
		t.setGravity(Gravity.CENTER);
		Bitmap bitmap = Bitmap.createBitmap(itemSize, itemSize,
				Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(backColor);
		Canvas canvas = new Canvas(bitmap);
		t.draw(canvas);
		canvas.drawBitmap(bitmap, 0, 0, null);
		return bitmap;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@SuppressLint("DefaultLocale")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuViewHolder holder;
		FileItem fileItem = (FileItem) items.get(position);
		// A new row inflates the layout, caches its child views in a MenuViewHolder stored as the
		// row's tag and adds one CircleProgressView. A recycled row takes its holder back from the
		// tag.
		if (convertView == null) {
			convertView = this.inflater.inflate(this.layoutResId, parent, false);
			holder = new MenuViewHolder(this);
			holder.arcLayout = ((LinearLayout) convertView
					.findViewById(R.id.layout_arc));
			holder.rootLayout = ((RelativeLayout) convertView
					.findViewById(R.id.base_layout));
			holder.titleText = ((TextView) convertView
					.findViewById(R.id.tv_base_name));
			holder.countText = ((TextView) convertView
					.findViewById(R.id.tv_base_count));
			holder.dateText = ((TextView) convertView
					.findViewById(R.id.tv_base_message));
			holder.sizeText = ((TextView) convertView
					.findViewById(R.id.tv_base_size));
			holder.thumbIcon = ((ImageView) convertView
					.findViewById(R.id.iv_base_image));
			holder.colorIcon = ((ImageView) convertView
					.findViewById(R.id.iv_image_color));
			holder.typeIcon = ((ImageView) convertView
					.findViewById(R.id.iv_image_type));
			holder.sdcardIcon = ((ImageView) convertView
					.findViewById(R.id.iv_sdcard));
			holder.arcView = new CircleProgressView(AppContext.context);
			holder.arcLayout.addView(holder.arcView);
			convertView.setTag(holder);
		} else {
			holder = (MenuViewHolder) convertView.getTag();
		}

		// The key passed to ItemClickListener is path and label joined with a slash for image
		// entries (sourceType 1), and path alone for other entries.
		String imgPath = "";
		if (fileItem.sourceType == 1) {
			imgPath = fileItem.path + "/" + fileItem.label;
		} else {
			imgPath = fileItem.path;
		}
		// 载入是否是外部的SD卡图标

		if (fileItem.highlighted) {
			holder.sdcardIcon.setVisibility(View.VISIBLE);
		} else {
			holder.sdcardIcon.setVisibility(View.GONE);
		}

		// 载入圆圈图标

		if (fileItem.page <= 1) {
			holder.arcView.sweep = 1;
			holder.arcView.invalidate();
		} else {
			// The sweep is in degrees: page 3 of a pageCount of 12 gives 3/12 × 360 = 90, while
			// pages 0 and 1 draw only a 1-degree sliver.
			holder.arcView.sweep = (int) ((((float) fileItem.page / (float) fileItem.pageCount) * 360f));
			holder.arcView.invalidate();
		}

		// Built once per item in its colour, then cached in fileItem.icon.
		if (fileItem.icon == null) {
			fileItem.icon = createArcBitmap(fileItem.color);
			holder.colorIcon.setImageBitmap(fileItem.icon);
		} else {
			holder.colorIcon.setImageBitmap(fileItem.icon);
		}

		// 载入内容项
		if (fileItem.order > 0) {
			// FileInfoTask stores a folder's file count in order, and a value of zero or less
			// hides the badge.
			holder.countText.setVisibility(View.VISIBLE);
			holder.countText.setText(" " + fileItem.order + " ");
		} else {
			holder.countText.setVisibility(View.GONE);
		}

		// 载入文件名
		if (fileItem.sourceType == 1) {
			// An image entry shows the last segment of its path, so /sdcard/DCIM/Camera shows
			// Camera, and a path with no slash is shown whole.
			if (fileItem.path.lastIndexOf("/") > -1) {
				holder.titleText.setText(fileItem.path
						.substring(fileItem.path.lastIndexOf("/") + 1));
			} else {
				holder.titleText.setText(fileItem.path);
			}
		} else {
			// Other entries drop the text after the last dot: notes.txt shows notes, a.b.txt shows
			// a.b, and a name with no dot is shown unchanged.
			if (fileItem.name.lastIndexOf(".") > -1) {
				holder.titleText.setText(fileItem.name.substring(0,
						fileItem.name.lastIndexOf(".")));
			} else {
				holder.titleText.setText(fileItem.name);
			}
		}

		holder.dateText.setText(fileItem.getDateLabel());

		// 载入大小
		holder.sizeText.setText(fileItem.getSizeLabel());

		if (fileItem.sourceType == 1) {
			holder.typeIcon
					.setImageResource(R.drawable.auto_circle_type_image);
			if (fileItem.thumbnail == null) {
				holder.thumbIcon.setImageResource(R.drawable.icon_picture);
				if (fileItem.thumbnail == null) {
					holder.thumbIcon
							.setImageResource(R.drawable.icon_picture);
					// thumbnailLoading keeps redraws of the row from starting a second SingleThumbnailTask
					// for the same item.
					if (!fileItem.thumbnailLoading) {
						fileItem.thumbnailLoading = true;
						new SingleThumbnailTask(this, position)
								.execute(new Integer[0]);
					}
				}
			} else {
				holder.thumbIcon.setImageBitmap(fileItem.thumbnail);
			}
		} else if (fileItem.sourceType == 2) {
			holder.typeIcon.setImageResource(R.drawable.auto_circle_type_zip);
			holder.thumbIcon.setImageResource(R.drawable.icon_zip);
		} else {
			holder.typeIcon.setImageResource(R.drawable.auto_circle_type_text);
			if (fileItem.thumbnail == null) {
				holder.thumbIcon.setImageResource(R.drawable.icon_document);
				// A text entry with a non-empty label gets a circle-cropped bitmap of that label
				// on its colour, cached as its thumbnail. An empty label leaves the document icon.
				if (fileItem.label.length() > 0) {
					fileItem.thumbnail = FileUtils
							.cropCircle(createTextBitmap(fileItem.label,
									fileItem.color));
					holder.thumbIcon
							.setImageBitmap(fileItem.thumbnail);
				}
			} else {
				holder.thumbIcon.setImageBitmap(fileItem.thumbnail);
			}
		}
		// A new listener is set on every bind, so a recycled row opens the item and position it
		// now shows rather than the one it was created for.
		holder.rootLayout.setTag(Integer.valueOf(position));
		holder.rootLayout.setOnClickListener(new ItemClickListener(this,
				imgPath, fileItem, position));
		return convertView;
	}
}

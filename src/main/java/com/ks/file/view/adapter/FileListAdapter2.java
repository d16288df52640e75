/*
 * Binds FileItem rows to a list layout, giving each row a thumbnail, a type badge, a colour arc, a
 * progress sweep and a caption. getView inflates a row once, keeps a ListViewHolder as the row's
 * tag, and refills that holder on every bind. The colour arc and text-preview bitmaps are built on
 * the UI thread and cached on the item. Image thumbnails come from ThumbnailLoadTask2, which calls
 * loadThumbnail off the UI thread and stores the result on the item. Each bind attaches an
 * ItemClickListener2 for the item shown at that moment.
 */
package com.ks.file.view.adapter;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ks.file.view.AppContext;
import com.ks.file.view.R;
import com.ks.file.view.config.FileUtils;
import com.ks.file.view.database.FileViewDao;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for FileItem rows. getView stores generated bitmaps and labels back on each item, so
 * later redraws of that item reuse them.
 */
public class FileListAdapter2 extends ArrayAdapter<FileItem> {
    private LayoutInflater inflater;
    /**
     * This is the caller's own list, the same object handed to the superclass, and getCount takes
     * its size from it.
     */
    public List<FileItem> items = new ArrayList<FileItem>();
    private int layoutResId;

    public static int selectedPosition = 0;
    /**
     * Side length in pixels of every generated bitmap; the constructor replaces this default with
     * 60 dp truncated, e.g. 120 at density 2 or 90 at density 1.5.
     */
    private int thumbSize = 60;
    /**
     * Top edge in pixels of the arc's bounding box, set by the constructor to 19.5 dp truncated,
     * e.g. 39 at density 2 or 29 at density 1.5.
     */
    private int arcOffset = 20;

    final Context context;

    public FileListAdapter2(Context context, int layoutRes, List<FileItem> objects) {
        super(context, layoutRes, objects);
        this.context = context;
        this.items = objects;
        this.layoutResId = layoutRes;
        // Density is read from AppContext.context's resources, not from the context argument.
        thumbSize = (int)(60 * AppContext.context.getResources().getDisplayMetrics().density);
        arcOffset = (int)(19.5 * AppContext.context.getResources().getDisplayMetrics().density);

        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }
    
    /**
     * With useCenter false and the paint's default fill style, the 0 to 180 degree sweep
     * (clockwise from three o'clock) fills the region between the lower half of the ellipse and
     * its chord. The ellipse spans the full width, from arcOffset down to the bottom. At density 2
     * the box runs from y 39 to 120, so the colour band covers y 79.5 to 120 of a 120-pixel square
     * and the rest stays transparent.
     */
    private Bitmap createArcBitmap(int color) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);

        Bitmap bm = Bitmap.createBitmap(thumbSize, thumbSize, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(bm);
        RectF rect = new RectF(0, arcOffset, thumbSize, thumbSize);
        cv.drawArc(rect, 0, 180, false, paint);

        return bm;
    }
    
    /**
     * Fetches the MediaStore micro-kind thumbnail for this image id and crops it to a circle with
     * FileUtils. ThumbnailLoadTask2 calls it from doInBackground, off the UI thread.
     */
    Bitmap loadThumbnail(long mediaId) {
        ContentResolver crThumb = AppContext.context.getApplicationContext().getContentResolver();
        Bitmap curThumb = MediaStore.Images.Thumbnails.getThumbnail(crThumb, mediaId, MediaStore.Images.Thumbnails.MICRO_KIND, null);
        
        return FileUtils.cropCircle(curThumb);
    }
    
    /**
     * Lays out a detached TextView with white 20-pixel centred text and draws it onto a thumbSize
     * square first filled with color. The view's fixed 120 by 200 pixel layout does not depend on
     * thumbSize and sets the width the text wraps to.
     */
    private Bitmap createTextBitmap(String text, int color) {
        TextView txt = new TextView(AppContext.context);
        txt.setTextColor(Color.WHITE);
        txt.setPadding(0, 5, 0, 0);
        txt.layout(0, 0, 120, 200);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        txt.setText(text);
        txt.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        Bitmap bm = Bitmap.createBitmap(thumbSize, thumbSize, Bitmap.Config.ARGB_8888);
        bm.eraseColor(color);
        Canvas cv = new Canvas(bm);
        txt.draw(cv);
        cv.drawBitmap(bm, 0, 0, null);

        return bm;
    }    
    
    @Override
    public int getCount() { 
        return items.size();
    }

    @SuppressLint("DefaultLocale")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListViewHolder holder = null;

        FileItem item = items.get(position);
        // A new row is inflated without being attached to the parent, and its views are looked up
        // once and kept in a holder stored as the row's tag; a recycled row takes that holder
        // back.
        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, parent, false);
            holder = new ListViewHolder(this);

            holder.arcLayout = (LinearLayout) convertView.findViewById(R.id.layout_arc);
            holder.baseLayout = (LinearLayout) convertView.findViewById(R.id.base_layout);
            holder.thumbImage = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.colorImage = (ImageView) convertView.findViewById(R.id.iv_image_color);
            holder.typeImage = (ImageView) convertView.findViewById(R.id.iv_image_type);
            holder.sdcardImage = (ImageView) convertView.findViewById(R.id.iv_sdcard);
            holder.moreImage = (ImageView) convertView.findViewById(R.id.iv_more);
            holder.messageText = (TextView) convertView.findViewById(R.id.tv_message);

            // The progress view is created in code and added once per inflated row, so a recycled
            // row keeps the same instance.
            holder.arcView = new CircleProgressView(AppContext.context);
            holder.arcLayout.addView(holder.arcView);

            convertView.setTag(holder);
        }
        else {
            holder = (ListViewHolder) convertView.getTag();
        }

        // Both visibility states are set on every bind, because a recycled row may still show the
        // state of the item it held before.
        if (item.highlighted) {
            holder.sdcardImage.setVisibility(View.VISIBLE);
        } else {
            holder.sdcardImage.setVisibility(View.GONE);
        }

        // page 0 or 1 draws a sweep of 1. Otherwise the sweep is page/pageCount of 360, e.g.
        // 3 of 12 gives 90.
        if (item.page <= 1) {
            holder.arcView.sweep = 1;
            holder.arcView.invalidate();
        }
        else {
            float progress = (float) item.page / item.pageCount;
            holder.arcView.sweep = (int)(progress * 360);
            holder.arcView.invalidate();
        }

        // The arc bitmap is coloured by item.color. It is built on the first bind and cached on
        // the item.
        if (item.icon == null) {
            item.icon = createArcBitmap(item.color);
            holder.colorImage.setImageBitmap(item.icon);
        } else {
            holder.colorImage.setImageBitmap(item.icon);
        }

        // Items of sourceType 1 get MediaStore thumbnails, and their path is listed as a directory
        // when clicked; sourceType 2 gets fixed zip icons; any other value goes through the
        // text-file branch.
        if (item.sourceType == 1) {
            holder.typeImage.setImageResource(R.drawable.auto_circle_type_image);
            if (item.thumbnail == null) {
                // The placeholder stays until the background load puts a bitmap on the item.
                holder.thumbImage.setImageResource(R.drawable.icon_picture);

                if (item.thumbnail == null) {
                    holder.thumbImage.setImageResource(R.drawable.icon_picture);
                    // check if it needs to reload
                    if (!item.thumbnailLoading) {
                        // The flag is set before the task starts, so binds of the same item during
                        // the load start no second task. ThumbnailLoadTask2 stores the bitmap and
                        // clears the flag when it finishes. A null bitmap leaves thumbnail null,
                        // so a later bind starts another load.
                        item.thumbnailLoading = true;
                        final ThumbnailLoadTask2 loader = new ThumbnailLoadTask2(this, item);
                        loader.execute();
                    }
                }
            } else {
                holder.thumbImage.setImageBitmap(item.thumbnail);
            }
        }
        else if (item.sourceType == 2) {
            // compressed/zipped files
            holder.typeImage.setImageResource(R.drawable.auto_circle_type_zip);
            holder.thumbImage.setImageResource(R.drawable.icon_zip);
        }
        else {
            // text files
            holder.typeImage.setImageResource(R.drawable.auto_circle_type_text);
            // Preview text is taken from the first non-empty of three sources, in order: the
            // cached label, the database label for the path, then the file's first lines. That
            // text is drawn as a circular bitmap and cached as the item's thumbnail.
            if (item.thumbnail == null) {
                holder.thumbImage.setImageResource(R.drawable.icon_document);

                // item.label, and further down item.encoding, must be non-null, because their
                // lengths are read directly.
                if (item.label.length() > 0) {
                    item.thumbnail = FileUtils.cropCircle(createTextBitmap(item.label, item.color));
                    holder.thumbImage.setImageBitmap(item.thumbnail);
                } else {
                    FileViewDao dao = new FileViewDao(AppContext.application);
                    boolean bOpen = dao.openReadable();
                    if (bOpen) {
                        // Each matching row overwrites label with column 7, so the last row wins;
                        // an empty result leaves label unchanged.
                        Cursor myCursor = dao.queryByPath(item.path, 0);
                        myCursor.moveToFirst();
                        if (myCursor.getCount() > 0) {

                            do {
                                item.label = (myCursor.getString(7));
                            } while (myCursor.moveToNext());
                        }

                        myCursor.close();
                    }
                    // dao.close runs even when openReadable returned false.
                    dao.close();

                    if (item.label.length() > 0) {
                        item.thumbnail = FileUtils.cropCircle(createTextBitmap(item.label, item.color));
                        holder.thumbImage.setImageBitmap(item.thumbnail);
                    } else {
                        try {
                            File myFile = new File(item.path);
                            if (myFile.exists()) {

                                // An empty encoding is detected once and stored on the item, so
                                // later reads of this file reuse it.
                                if (item.encoding.length() == 0) {
                                    item.encoding = FileUtils.detectEncoding(myFile);
                                }

                                // read at most the first 10 lines as preview text; the stream is
                                // closed even when the encoding is refused or a read fails
                                String text;
                                try (FileInputStream in = new FileInputStream(myFile)) {
                                    BufferedReader br = new BufferedReader(new InputStreamReader(in, item.encoding));
                                    String aDataRow = "";
                                    StringBuffer aBuffer = new StringBuffer("");
                                    int iLine = 0;
                                    while ((aDataRow = br.readLine()) != null) {
                                        aBuffer.append(aDataRow + "\n");

                                        iLine += 1;
                                        if (iLine >= 10) break;
                                    }
                                    br.close();

                                    text = aBuffer.toString().trim();
                                }
                                // The preview is capped at 40 characters: 55 characters of trimmed
                                // text give a 40-character label, and 12 give all 12. Lines "Hi",
                                // "" and "there" become "Hi\n\nthere". Text that is empty after
                                // trimming leaves label and thumbnail unset, so the next bind
                                // repeats the database lookup and the file read.
                                int length = text.length() > 40 ? 40 : text.length();
                                if (length > 0) {
                                    item.label = text.trim().substring(0, length);
                                    item.thumbnail = FileUtils.cropCircle(createTextBitmap(item.label, item.color));
                                    holder.thumbImage.setImageBitmap(item.thumbnail);
                                }
                            }
                        } catch (IOException e) {
                            // An unreadable file, or an encoding Java cannot decode, gets no
                            // preview; the row keeps its document icon.
                        }
                    }
                }
            }
            else {
                holder.thumbImage.setImageBitmap(item.thumbnail);
            }
        }

        // The more button is hidden on every bind.
        holder.moreImage.setVisibility(View.GONE);
        // Items of sourceType 1 show their last path segment, so "/sdcard/DCIM/Camera" gives
        // "Camera". Other items show the name without its last extension: "book.tar.gz" gives
        // "book.tar", and ".profile" gives an empty caption.
        if (item.sourceType == 1) {
            if (item.path.lastIndexOf("/") > -1) {
                holder.messageText.setText(item.path.substring(item.path.lastIndexOf("/") + 1));
            } else {
                holder.messageText.setText(item.path);
            }
        } else {
            if (item.name.lastIndexOf(".") > -1) {
                holder.messageText.setText(item.name.substring(0, item.name.lastIndexOf(".")));
            } else {
                holder.messageText.setText(item.name);
            }
        }

        // A new listener is attached on every bind, so the click opens the item the row now shows
        // and not the item a recycled row held before.
        holder.baseLayout.setOnClickListener(new ItemClickListener2(FileListAdapter2.this, item));

        return convertView;
    }

}

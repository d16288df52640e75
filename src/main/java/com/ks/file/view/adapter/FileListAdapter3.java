/*
 * Binds a list of FileItem entries to rows. Items flagged selectable are drawn in a base layout;
 * the rest use a file layout with a type icon, an order badge and a selection check. Every bind
 * attaches fresh listeners: FileClickListener for base rows, RowClickListener and
 * RowLongClickListener for file rows. The row position stored in each layout's tag tells the
 * listeners which item was tapped. Image rows start ThumbnailLoader2 tasks that fill
 * item.thumbnail in batches. Multi-select state is shared through the static selectedCount and the
 * hosting MainActivity's actionMode.
 */
package com.ks.file.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ks.file.view.MainActivity;
import com.ks.file.view.R;
import com.ks.file.view.config.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileListAdapter3 extends ArrayAdapter<FileItem> {
   /**
    * Static, so every adapter instance and all listeners share it. It counts items whose selected
    * flag is set in the current action mode, and onDestroyActionMode resets it to 0.
    */
   public static int selectedCount = 0;
   /**
    * Holds the same list given to the ArrayAdapter constructor. getCount and getView read it
    * directly, and the listeners and ThumbnailLoader2 index into it by row position.
    */
   public List<FileItem> items = new ArrayList<>();
   /**
    * The adapter and its listeners cast this to MainActivity, so it must be that activity. It is
    * also used to read resources and start activities.
    */
   final Context context;
   private int layoutResId;
   private LayoutInflater inflater;

   public FileListAdapter3(Context context, int resource, List<FileItem> objects) {
      super(context, resource, objects);
      this.context = context;
      this.items = objects;
      this.layoutResId = resource;
      this.inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
   }

   /**
    * Rename and share stay enabled while selectedCount is 0 or 1. At 2 or more both are disabled
    * and their text changes from black to enabled_color. The click and long-click listeners call
    * this after changing the selection.
    */
   final void updateActionButtons() {
      int color = this.context.getResources().getColor(R.color.black);
      boolean enabled = true;
      if (selectedCount > 1) {
         enabled = false;
         color = this.context.getResources().getColor(R.color.enabled_color);
      }

      ((MainActivity)this.context).renameButton.setEnabled(enabled);
      ((MainActivity)this.context).shareButton.setEnabled(enabled);
      ((MainActivity)this.context).renameButton.setTextColor(color);
      ((MainActivity)this.context).shareButton.setTextColor(color);
   }

   /**
    * RowClickListener calls this for files that are neither images nor .txt.
    */
   final void openFile(File file) {
      FileUtils.openFile(this.context, file);
   }

   public int getCount() {
      return this.items.size();
   }

   @SuppressLint({"DefaultLocale"})
   public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder;
      FileItem item;
      // A recycled row already carries its ViewHolder as its tag. Only a new row inflates the
      // layout and looks up its views, once.
      if (convertView == null) {
         convertView = this.inflater.inflate(this.layoutResId, parent, false);
         holder = new ViewHolder(this);
         holder.fileLayout = (RelativeLayout)convertView.findViewById(R.id.file_layout);
         holder.fileName = (TextView)convertView.findViewById(R.id.tv_name);
         holder.fileCount = (TextView)convertView.findViewById(R.id.tv_count);
         holder.fileMessage = (TextView)convertView.findViewById(R.id.tv_message);
         holder.fileSize = (TextView)convertView.findViewById(R.id.tv_size);
         holder.fileImage = (ImageView)convertView.findViewById(R.id.iv_image);
         holder.baseLayout = (RelativeLayout)convertView.findViewById(R.id.base_layout);
         holder.baseName = (TextView)convertView.findViewById(R.id.tv_base_name);
         holder.baseCount = (TextView)convertView.findViewById(R.id.tv_base_count);
         holder.baseMessage = (TextView)convertView.findViewById(R.id.tv_base_message);
         holder.baseSize = (TextView)convertView.findViewById(R.id.tv_base_size);
         holder.baseImage = (ImageView)convertView.findViewById(R.id.iv_base_image);
         holder.checkLayout = (RelativeLayout)convertView.findViewById(R.id.layout_check);
         convertView.setTag(holder);
      } else {
         holder = (ViewHolder)convertView.getTag();
      }

      // Both layouts are hidden first because a recycled row may have shown the other kind; the
      // branch below makes exactly one of them visible.
      holder.fileLayout.setVisibility(View.GONE);
      holder.baseLayout.setVisibility(View.GONE);
      item = this.items.get(position);
      String sizeLabel;
      if (item.selectable) {
         holder.baseLayout.setVisibility(View.VISIBLE);
         // The order badge shows only for a positive order and never for the parent entry; order 3
         // renders as " 3 ".
         if (item.order > 0 && !item.name.equals("../")) {
            holder.baseCount.setVisibility(View.VISIBLE);
            holder.baseCount.setText(" " + item.order + " ");
         } else {
            holder.baseCount.setVisibility(View.GONE);
         }

         holder.baseName.setText(item.name);
         holder.baseMessage.setText(item.getDateLabel());
         sizeLabel = item.getSizeLabel();
         holder.baseSize.setText(sizeLabel);
         // A name equal to the msg_storage string gets the storage icon. Other rows at position 3
         // or later get the SD card icon, and positions 0 to 2 get the shortcut icon. For example,
         // a non-storage row at position 1 shows the shortcut icon.
         if (item.name.equals(this.context.getResources().getString(R.string.msg_storage))) {
            holder.baseImage.setImageResource(R.drawable.icon_myspace);
         } else if (position >= 3) {
            holder.baseImage.setImageResource(R.drawable.icon_sdcard);
         } else {
            holder.baseImage.setImageResource(R.drawable.icon_shortcut);
         }

         // FileClickListener reads the row index from this tag; the listener itself is rebuilt on
         // every bind.
         holder.baseLayout.setTag(position);
         holder.baseLayout.setOnClickListener(new FileClickListener(this, item));
      } else {
         holder.fileLayout.setVisibility(View.VISIBLE);
         if (item.order > 0 && !item.name.equals("../")) {
            holder.fileCount.setVisibility(View.VISIBLE);
            holder.fileCount.setText(" " + item.order + " ");
         } else {
            holder.fileCount.setVisibility(View.GONE);
         }

         holder.fileName.setText(item.name);
         holder.fileMessage.setText(item.getDateLabel());
         sizeLabel = item.getSizeLabel();
         holder.fileSize.setText(sizeLabel);
         String mimeType;
         // The MIME type comes only from the lowercased file extension via MimeTypeMap; an unknown
         // extension gives null and the generic icon.
         if (item.isFile) {
            // 확장자로 타입 구분
            String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(item.path)).toString()).toLowerCase();
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mimeType == null) {
               holder.fileImage.setImageResource(R.drawable.icon_normal);
            } else {
               // Checks run top to bottom and the first match wins; every archive and document
               // case falls back to the generic icon when nothing matches.
               String type = mimeType.toLowerCase();
               if (type.startsWith("image/")) {
                  // A placeholder shows until a thumbnail arrives. thumbnailLoading marks an item whose
                  // load has already started, so scrolling back does not start another task; the
                  // loader marks up to 20 following items as well.
                  if (item.thumbnail == null) {
                     holder.fileImage.setImageResource(R.drawable.icon_picture);
                     if (!item.thumbnailLoading) {
                        item.thumbnailLoading = true;
                        ThumbnailLoader2 loader = new ThumbnailLoader2(this, position);
                        loader.execute();
                     }
                  } else {
                     holder.fileImage.setImageBitmap(item.thumbnail);
                  }
               } else if (type.startsWith("video/")) {
                  holder.fileImage.setImageResource(R.drawable.icon_movie);
               } else if (type.startsWith("audio/")) {
                  holder.fileImage.setImageResource(R.drawable.icon_music);
               } else if (type.startsWith("application/vnd.android.package-archive")) {
                  holder.fileImage.setImageResource(R.drawable.icon_apk);
               } else if (type.endsWith(".apk")) {
                  holder.fileImage.setImageResource(R.drawable.icon_apk);
               } else if (type.startsWith("application/zip")) {
                  holder.fileImage.setImageResource(R.drawable.icon_zip);
               } else if (type.startsWith("application/java-archive")) {
                  holder.fileImage.setImageResource(R.drawable.icon_zip);
               } else if (type.startsWith("application/gzip")) {
                  holder.fileImage.setImageResource(R.drawable.icon_zip);
               } else if (type.endsWith(".alz")) {
                  holder.fileImage.setImageResource(R.drawable.icon_zip);
               } else if (type.startsWith("application/hwp")) {
                  holder.fileImage.setImageResource(R.drawable.icon_document);
               } else if (type.startsWith("application/msword")) {
                  holder.fileImage.setImageResource(R.drawable.icon_document);
               } else if (type.startsWith("application/vnd.ms")) {
                  holder.fileImage.setImageResource(R.drawable.icon_document);
               } else if (type.startsWith("text/")) {
                  holder.fileImage.setImageResource(R.drawable.icon_document);
               } else if (type.endsWith(".log")) {
                  holder.fileImage.setImageResource(R.drawable.icon_document);
               } else {
                  holder.fileImage.setImageResource(R.drawable.icon_normal);
               }
            }
         } else if (item.name.equals("../")) {
            holder.fileName.setText(".. /");
            holder.fileImage.setImageResource(R.drawable.icon_dir_up);
         } else {
            holder.fileImage.setImageResource(R.drawable.icon_folder);
         }

         // The check overlay shows only while an action mode is active and the item is selected.
         if (((MainActivity)this.context).actionMode != null) {
            if (item.selected) {
               holder.checkLayout.setVisibility(View.VISIBLE);
            } else {
               holder.checkLayout.setVisibility(View.GONE);
            }
         } else {
            holder.checkLayout.setVisibility(View.GONE);
         }

         // RowClickListener looks up the item through this position tag, while
         // RowLongClickListener keeps the item it was built with.
         holder.fileLayout.setTag(position);
         holder.fileLayout.setOnClickListener(new RowClickListener(this, holder));
         holder.fileLayout.setOnLongClickListener(new RowLongClickListener(this, item, holder));
      }

      return convertView;
   }
}

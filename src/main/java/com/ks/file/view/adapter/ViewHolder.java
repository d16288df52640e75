/*
 * Caches the row views found once per inflated row and is stored as that row's tag. It holds the
 * views of both the base and file layouts because a recycled row may show either one.
 */
package com.ks.file.view.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {
   RelativeLayout fileLayout;
   TextView fileName;
   TextView fileCount;
   TextView fileMessage;
   TextView fileSize;
   ImageView fileImage;
   RelativeLayout baseLayout;
   TextView baseName;
   TextView baseCount;
   TextView baseMessage;
   TextView baseSize;
   ImageView baseImage;
   RelativeLayout checkLayout;
   final FileListAdapter3 adapter;

   ViewHolder(FileListAdapter3 adapter) {
      this.adapter = adapter;
   }
}

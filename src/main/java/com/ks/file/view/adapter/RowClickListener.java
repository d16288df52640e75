/*
 * Handles a short tap on a file row. While an action mode is active, a tap on anything but the
 * parent entry toggles that item's selection. Otherwise the tap opens the entry: images go to
 * CurlActivity along with every image in the list, and .txt files go through an info dialog to
 * CurlTextActivity. Other files go to FileUtils.openFile, and folders are navigated into. Static
 * fields in CurlActivity and CurlTextActivity carry the chosen files, so they are reset before
 * each file is opened.
 */
package com.ks.file.view.adapter;

import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.ks.file.view.AppContext;
import com.ks.file.view.MainActivity;
import com.ks.file.view.R;
import com.ks.file.view.config.FileUtils;
import com.ks.file.view.curl.CurlActivity;
import com.ks.file.view.curl.CurlTextActivity;

import java.io.File;
import java.io.IOException;

class RowClickListener implements View.OnClickListener {
   final FileListAdapter3 adapter;
   private final ViewHolder holder;

   RowClickListener(FileListAdapter3 adapter, ViewHolder holder) {
      this.adapter = adapter;
      this.holder = holder;
   }

   public void onClick(View v) {
      // The row position comes from the tag set in getView.
      int id = (Integer) v.getTag();
      FileItem item = this.adapter.items.get(id);
      // The parent entry is never toggled; tapping it navigates even during an action mode.
      if (!item.name.equals("../") && ((MainActivity)this.adapter.context).actionMode != null) {
         item.selected = !item.selected;
         if (item.selected) {
            FileListAdapter3.selectedCount++;
            FileUtils.addToSelection(item.path);
            this.holder.checkLayout.setVisibility(View.VISIBLE);
         } else {
            FileListAdapter3.selectedCount--;
            FileUtils.removeFromSelection(item.path);
            this.holder.checkLayout.setVisibility(View.GONE);
         }

         // Deselecting the last item ends the action mode, and its onDestroyActionMode clears
         // everything. Otherwise the title and the rename and share buttons are refreshed.
         if (FileListAdapter3.selectedCount == 0) {
            ((MainActivity)this.adapter.context).actionMode.finish();
         } else {
            ((MainActivity)this.adapter.context).actionMode.setTitle(FileListAdapter3.selectedCount + " " + this.adapter.context.getResources().getString(R.string.msg_select));
            this.adapter.updateActionButtons();
         }
      } else {
         FileListFragment fragment = MainActivity.pagerAdapter.fileListFragment;
         // The path is built from the fragment's current folder and the item name. For the parent
         // entry in /sdcard/DCIM this gives /sdcard/DCIM/../, which getCanonicalPath below
         // resolves to /sdcard.
         String f = fragment.currentPath + "/" + item.name;
         File file = new File(f);
         if (item.isFile) {
            // Clearing both viewers' static state keeps an image list or book from an earlier open
            // from showing up in the next one.
            CurlActivity.imageList.clear();
            CurlActivity.currentImagePath = "";
            CurlTextActivity.filePath = "";
            CurlTextActivity.currentBook = null;
            // 확장자로 타입 구분
            String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(item.path)).toString()).toLowerCase();
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mimeType != null && mimeType.startsWith("image/")) {
               AppContext.showProgress();
               // Every image file in the current list joins imageList in list order, and
               // currentImagePath records the tapped file.
               for (int i2 = 0; i2 < this.adapter.items.size(); ++i2) {
                  if (this.adapter.items.get(i2).isFile) {
                     extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(this.adapter.items.get(i2).path)).toString()).toLowerCase();
                     mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                     if (mimeType != null && mimeType.startsWith("image/")) {
                        CurlActivity.imageList.add(new com.ks.file.view.FileItem(this.adapter.items.get(i2).path, this.adapter.items.get(i2).name, this.adapter.items.get(i2).sizeBytes, this.adapter.items.get(i2).dateMillis));
                     }
                  }
               }

               CurlActivity.currentImagePath = f;
               // Falls back to the tapped file alone when no image was collected.
               if (CurlActivity.imageList.size() == 0) {
                  CurlActivity.imageList.add(new com.ks.file.view.FileItem(f, item.name, item.sizeBytes, item.dateMillis));
               }

               // The activity is started from a runnable posted to MainActivity.handler, after the
               // progress indicator is shown.
               MainActivity.handler.post(new OpenCurlRunnable3(this));
            } else if (item.path.endsWith(".txt")) {
               CurlTextActivity.filePath = item.path;
               CurlTextActivity.currentBook = item;
               Runnable show = new ShowDialogRunnable2(this);
               MainActivity.handler.post(show);
            } else {
               this.adapter.openFile(file);
            }
         } else {
            try {
               f = file.getCanonicalPath();
            } catch (IOException e) {
               e.printStackTrace();
            }

            MainActivity.currentDir = f;
            fragment.navigateTo(f);
            fragment.renderCrumbs(f);
            fragment.loaded = false;
         }
      }
   }
}

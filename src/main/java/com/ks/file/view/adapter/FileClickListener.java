/*
 * Handles taps on rows that FileListAdapter3 draws in the base layout, meaning items flagged
 * selectable. It records the row position as the browse mode, then opens the item's folder in the
 * list fragment and redraws its crumbs.
 */
package com.ks.file.view.adapter;

import android.view.View;

import com.ks.file.view.MainActivity;

import java.io.File;
import java.io.IOException;

class FileClickListener implements View.OnClickListener {
   final FileListAdapter3 adapter;
   private final FileItem item;

   FileClickListener(FileListAdapter3 adapter, FileItem item) {
      this.adapter = adapter;
      this.item = item;
   }

   public void onClick(View v) {
      FileListFragment fragment = MainActivity.pagerAdapter.fileListFragment;
      int id = (Integer) v.getTag();
      String f = this.item.path;
      File file = new File(f);
      // The tag holds the row position, so position 0 gives browse mode 1.
      FileListFragment.browseMode = id + 1;

      // If the canonical path cannot be resolved, the raw item path is used unchanged.
      try {
         f = file.getCanonicalPath();
      } catch (IOException e) {
         e.printStackTrace();
      }

      // currentDir is set before navigating. ThumbnailLoader2 compares against it to drop loads
      // for a folder no longer shown.
      MainActivity.currentDir = f;
      fragment.navigateTo(f);
      fragment.renderCrumbs(f);
      fragment.loaded = false;
      MainActivity.dirPlusView.setVisibility(View.VISIBLE);
   }
}

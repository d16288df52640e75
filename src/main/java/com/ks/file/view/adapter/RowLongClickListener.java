/*
 * Starts multi-select on a long press of a file row. The pressed item becomes the first selection,
 * and the support action mode starts with ActionModeCallback. The function bar is shown and
 * dirPlusView hidden, which onDestroyActionMode reverses.
 */
package com.ks.file.view.adapter;

import android.view.View;

import com.ks.file.view.MainActivity;
import com.ks.file.view.config.FileUtils;

class RowLongClickListener implements View.OnLongClickListener {
   final FileListAdapter3 adapter;
   private final FileItem item;
   private final ViewHolder holder;

   RowLongClickListener(FileListAdapter3 adapter, FileItem item, ViewHolder holder) {
      this.adapter = adapter;
      this.item = item;
      this.holder = holder;
   }

   public boolean onLongClick(View v) {
      boolean ret = false;
      // Ignored for the parent entry or when an action mode is already running; false is returned
      // in both cases.
      if (!this.item.name.equals("../") && ((MainActivity)this.adapter.context).actionMode == null) {
         FileListAdapter3.selectedCount++;
         this.item.selected = true;
         this.holder.checkLayout.setVisibility(View.VISIBLE);
         FileUtils.addToSelection(this.item.path);
         ActionModeCallback newSelectAction = new ActionModeCallback(this);
         ((MainActivity)this.adapter.context).actionMode = ((MainActivity)this.adapter.context).startSupportActionMode(newSelectAction);
         ((MainActivity)this.adapter.context).functionBar.setVisibility(View.VISIBLE);
         MainActivity.dirPlusView.setVisibility(View.GONE);
         this.adapter.updateActionButtons();
         // True only when a new action mode was started.
         ret = true;
      }

      return ret;
   }
}

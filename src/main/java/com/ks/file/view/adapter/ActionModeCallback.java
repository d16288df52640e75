/*
 * Drives the multi-select action mode that RowLongClickListener starts. Its menu offers
 * select-all, its title shows the shared FileListAdapter3.selectedCount, and closing it undoes
 * every selection change. Selection is kept in three places that must change together: each
 * FileItem's selected flag, the static count and the paths passed to FileUtils.
 */
package com.ks.file.view.adapter;

import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ks.file.view.MainActivity;
import com.ks.file.view.R;
import com.ks.file.view.config.FileUtils;

class ActionModeCallback implements ActionMode.Callback {
   final RowLongClickListener owner;

   ActionModeCallback(RowLongClickListener owner) {
      this.owner = owner;
   }

   @Override
   public void onDestroyActionMode(ActionMode mode) {
      // Clears the flag on every item, not only the selected ones, so the next action mode starts
      // with nothing selected.
      for (int i = 0; i < this.owner.adapter.items.size(); ++i) {
         this.owner.adapter.items.get(i).selected = false;
      }

      ((MainActivity)this.owner.adapter.context).functionBar.setVisibility(View.GONE);
      ((MainActivity)this.owner.adapter.context).pendingPaths.clear();
      // The count reset and the null actionMode let the next long press start a fresh mode.
      // RowClickListener also treats a null actionMode as normal navigation instead of toggling.
      FileListAdapter3.selectedCount = 0;
      this.owner.adapter.notifyDataSetChanged();
      MainActivity.dirPlusView.setVisibility(View.VISIBLE);
      ((MainActivity)this.owner.adapter.context).actionMode = null;
   }

   @Override
   public boolean onCreateActionMode(ActionMode mode, Menu menu) {
      mode.getMenuInflater().inflate(R.menu.main_activity_actions_all, menu);
      return true;
   }

   @Override
   public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
      FileItem selectedItem;
      switch (item.getItemId()) {
         case R.id.menu_all:
            // Select-all starts from an empty selection so rows selected earlier are not counted
            // twice. The parent entry "../" is skipped, so "../" plus three files gives a count of
            // 3.
            FileListAdapter3.selectedCount = 0;
            FileUtils.clearSelection();

            for (int i = 0; i < this.owner.adapter.items.size(); ++i) {
               if (!this.owner.adapter.items.get(i).name.equals("../")) {
                  selectedItem = this.owner.adapter.items.get(i);
                  selectedItem.selected = true;
                  FileListAdapter3.selectedCount++;
                  FileUtils.addToSelection(selectedItem.path);
               }
            }

            this.owner.adapter.notifyDataSetChanged();
            mode.setTitle(FileListAdapter3.selectedCount + "개 선택");
            return true;
         default:
            return false;
      }
   }

   @Override
   public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
      mode.setTitle(FileListAdapter3.selectedCount + "개 선택");
      // Returning false tells the framework the menu was not changed; only the title is refreshed.
      return false;
   }
}

/*
 * Tests the two sort dialogs opened from the menu. The menu_sort dialog offers four choices,
 * stores the pick as the FileSort preference and resorts both the storage tab's open folder and
 * the category list. The menu_sort_view dialog opens with the stored choice checked, and a new
 * pick reorders the category list again.
 */
package com.ks.file.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;

import com.ks.file.view.adapter.FileItem;
import com.ks.file.view.adapter.FileListAdapter2;
import com.ks.file.view.adapter.FileListAdapter3;
import com.ks.file.view.config.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SortDialogTest {

    /**
     * Selects the item on the activity's own options menu and returns the newest AlertDialog,
     * which is the one that the item opened.
     */
    private static AlertDialog openSort(MainActivity main, int menuId) {
        main.onOptionsItemSelected(shadowOf(main).getOptionsMenu().findItem(menuId));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The sort dialog stores the chosen order and the storage and category lists take it. */
    @Test
    public void chosenOrderIsStoredAndResortsTheLists() throws Exception {
        CategoryFiles.file("Download/apple.txt", "apple", 3000000);
        CategoryFiles.file("Download/berry.txt", "berry", 1000000);
        CategoryFiles.file("Download/cherry.txt", "cherry", 2000000);
        // Folder times are set after their files are written, since adding a file inside a folder
        // changes that folder's modification time.
        CategoryFiles.file("Download/fig/x.bin", "x", 1000000).getParentFile().setLastModified(1000000);
        CategoryFiles.file("Download/kiwi/x.bin", "x", 1000000).getParentFile().setLastModified(2000000);
        CategoryFiles.image("Pictures/trip", "a.png", 100, 500);

        MainActivity main = Launch.start();
        main.getSupportActionBar().getTabAt(1).select();
        Launch.settle();
        ListView storage = MainActivity.pagerAdapter.fileListFragment.listView;
        // Row 0 of the root list is Download, so the storage list now shows the files and folders
        // made above.
        storage.getChildAt(0).findViewById(R.id.base_layout).performClick();
        Launch.settle();

        AlertDialog dialog = openSort(main, R.id.menu_sort);
        assertEquals(4, dialog.getListView().getCount());
        // Choice 3 stores FileSort 3. The expected list puts ../ first, then the folders, then the
        // files, each part by name descending.
        shadowOf(dialog).clickOnItem(3);
        Launch.settle();

        assertEquals(3, FileUtils.getPrefInt(main, "ConfigSetting", "FileSort", 0));
        List<String> names = new ArrayList<>();
        for (FileItem item : ((FileListAdapter3) storage.getAdapter()).items) {
            names.add(item.name);
        }
        assertEquals(Arrays.asList("../", "kiwi", "fig", "cherry.txt", "berry.txt", "apple.txt"), names);
        names.clear();
        for (FileItem item : MainActivity.pagerAdapter.categoryFragment.adapter.items) {
            names.add(item.displayName);
        }
        // The category list has no ../ row; the trip image folder comes ahead of the text files,
        // which keep the same descending name order.
        assertEquals(Arrays.asList("trip", "cherry.txt", "berry.txt", "apple.txt"), names);

        dialog = openSort(main, R.id.menu_sort_view);
        // The second dialog opens checked on the stored value 3.
        assertEquals(3, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(1);
        Launch.settle();
        names.clear();
        for (FileItem item : MainActivity.pagerAdapter.categoryFragment.adapter.items) {
            names.add(item.displayName);
        }
        // Choice 1 gives berry, cherry, apple, which is the order of the last file-call arguments
        // 1000000, 2000000, 3000000, smallest first. The folder still leads.
        assertEquals(Arrays.asList("trip", "berry.txt", "cherry.txt", "apple.txt"), names);
    }
}

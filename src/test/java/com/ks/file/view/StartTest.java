/*
 * Writes one text file under external storage, then launches the app. It checks the three tab
 * labels, that the storage tab's list is shown with Download first, and that both the category
 * adapter and AutoFileFragment.textList picked up the file.
 */
package com.ks.file.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.widget.ListView;

import com.ks.file.view.adapter.AutoFileFragment;
import com.ks.file.view.adapter.FileItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The launcher's start scans storage and opens the three tabs. */
    @Test
    public void logoOpensMainWithTabsAndScannedText() throws Exception {
        File docs = new File(Environment.getExternalStorageDirectory(), "Docs");
        docs.mkdirs();
        // The file is written before launch so that the scan run during start can find it.
        try (FileWriter w = new FileWriter(new File(docs, "story.txt"))) {
            w.write("Once upon a time\n");
        }

        MainActivity main = Launch.start();

        ActionBar bar = main.getSupportActionBar();
        assertEquals(3, bar.getTabCount());
        assertEquals(main.getString(R.string.msg_auto_search), bar.getTabAt(0).getText());
        assertEquals(main.getString(R.string.msg_storage_top), bar.getTabAt(1).getText());
        assertEquals(main.getString(R.string.msg_recent_top), bar.getTabAt(2).getText());

        bar.getTabAt(1).select();
        Launch.settle();
        ListView storage = MainActivity.pagerAdapter.fileListFragment.listView;
        assertTrue(storage.isShown());
        assertEquals(main.getString(R.string.msg_download), ((FileItem) storage.getAdapter().getItem(0)).name);

        boolean listed = false;
        for (FileItem item : MainActivity.pagerAdapter.categoryFragment.adapter.items) {
            listed |= item.path.endsWith("/Docs/story.txt");
        }
        assertTrue(listed);
        // Only one text file exists, so the scanned text list holds exactly one entry.
        assertEquals(1, AutoFileFragment.textList.size());
    }
}

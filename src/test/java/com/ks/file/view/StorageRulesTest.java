/*
 * Tests the FileUtils helpers directly: tree copy and delete, size formatting, digit parsing, and
 * the four FileSort orders applied by FileListFragment.sortEntries. It also drives
 * MainActivity.pasteFile with AsyncTasks held in a list, so Cancel can be pressed before a move's
 * task runs or while it runs. The tests share static state: AppContext.context,
 * MainActivity.currentDir, FileCopyTask.copyMode and FileListFragment.browseMode are all set here,
 * and browseMode and AppContext.context are put back where later code depends on them.
 */
package com.ks.file.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.ks.file.view.adapter.FileItem;
import com.ks.file.view.adapter.FileListFragment;
import com.ks.file.view.config.FileCopyTask;
import com.ks.file.view.config.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StorageRulesTest {

    private final File root = Environment.getExternalStorageDirectory();

    /**
     * Writes the relative path itself as the content, so a copy's content shows which source it
     * came from.
     */
    private File write(String relPath) throws Exception {
        File f = new File(root, relPath);
        f.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(f)) {
            w.write(relPath);
        }
        return f;
    }

    /** copyTo copies a nested tree (and a file under a new name); deleteRecursive removes it all. */
    @Test
    public void copyToAndDeleteRecursiveOnNestedFolders() throws Exception {
        // Set before the FileUtils calls, which run here without launching the app.
        AppContext.context = RuntimeEnvironment.getApplication();
        write("A/B/c.txt");
        File d = write("A/d.txt");
        new File(root, "A/Empty").mkdirs();
        File dest = new File(root, "Dest");
        dest.mkdirs();

        // Copying folder A into Dest returns 0 and keeps the whole tree, including the empty
        // folder. A second copy returns -1 now that Dest/A exists.
        assertEquals(0, FileUtils.copyTo(new File(root, "A"), dest, ""));
        assertEquals("A/B/c.txt", new String(java.nio.file.Files.readAllBytes(new File(dest, "A/B/c.txt").toPath())));
        assertTrue(new File(dest, "A/d.txt").isFile());
        assertTrue(new File(dest, "A/Empty").isDirectory());
        assertEquals(-1, FileUtils.copyTo(new File(root, "A"), dest, ""));
        // The third argument names the copy, so "/e.txt" puts d at Dest/e.txt.
        assertEquals(0, FileUtils.copyTo(d, dest, "/e.txt"));
        assertEquals(d.length(), new File(dest, "e.txt").length());

        // Deleting Dest/A removes its nested content and leaves the sibling e.txt.
        FileUtils.deleteRecursive(new File(dest, "A"));
        assertFalse(new File(dest, "A").exists());
        assertTrue(new File(dest, "e.txt").exists());
        FileUtils.deleteRecursive(new File(root, "A"));
        assertFalse(new File(root, "A").exists());
    }

    /**
     * A move cancelled before it copies or after its first file, and one onto no folder (Paste on the
     * root list), keep every source file.
     */
    @Test
    public void cancelledOrFailedMoveKeepsSource() throws Exception {
        File a = write("Pack/a.txt");
        File b = write("Pack/b.txt");
        File dest = new File(root, "Other");
        dest.mkdirs();
        MainActivity main = Launch.start();
        List<Runnable> held = new ArrayList<>();
        // Holds AsyncTasks so that each paste's task runs only when held.remove(0).run() is
        // called, which lets the test press Cancel first.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        MainActivity.currentDir = dest.getPath();
        // The paste targets currentDir, and copyMode 2 is set for the move these checks describe.
        FileCopyTask.copyMode = 2;

        main.pasteFile(a.getPath(), a.getPath());
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(progress.isShowing());
        // Cancel is the progress dialog's positive button. Pressing it before the held task runs
        // means nothing is copied.
        progress.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launch.settle();
        // The cancelled task is still run; it closes the dialog, keeps the source and never
        // creates the target.
        held.remove(0).run();
        Launch.settle();
        assertFalse(progress.isShowing());
        assertTrue(a.exists());
        assertFalse(new File(dest, "a.txt").exists());

        // Moves the whole Pack folder, which holds two files.
        main.pasteFile(a.getParent(), a.getParent());
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        // Cancel is pressed when the first copied file is handed to the media scanner.
        AppContext.context = new ContextWrapper(main) {
            @Override
            public void sendBroadcast(Intent intent) {
                // Clicks Cancel from inside the running task, then idles the main looper so the
                // click's posted work runs before the next file.
                second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
        };
        held.remove(0).run();
        // Restored to the activity before the remaining checks.
        AppContext.context = main;
        Launch.settle();
        // One entry in Dest/Pack shows the copy stopped after its first file, and both sources
        // remain because the move did not complete.
        assertEquals(1, new File(dest, "Pack").list().length);
        assertTrue(a.exists() && b.exists());

        // An empty currentDir stands for the root list, which has no folder to paste into.
        MainActivity.currentDir = "";
        main.pasteFile(a.getPath(), a.getPath());
        held.remove(0).run();
        Launch.settle();
        assertTrue(a.exists());
    }

    @Test
    public void formatSizeAndParseNumber() {
        // Below 1024 the count is printed whole. From 1024 up it shows one decimal place in KB, MB
        // or GB, so 1536 gives 1.5 KB and 2621440 gives 2.5 MB.
        assertEquals("1023 bytes", FileUtils.formatSize(1023));
        assertEquals("1.0 KB", FileUtils.formatSize(1024));
        assertEquals("1.5 KB", FileUtils.formatSize(1536));
        assertEquals("2.5 MB", FileUtils.formatSize(5L * 1024 * 1024 / 2));
        assertEquals("1.0 GB", FileUtils.formatSize(1073741824L));

        // A name without digits gives -1. Digits are joined across the name, so a1b2.jpg gives 12,
        // and the camera-style name gives 20230512.
        assertEquals(20230512, FileUtils.parseNumber("IMG_2023_0512_1430"));
        assertEquals(12, FileUtils.parseNumber("a1b2.jpg"));
        assertEquals(-1, FileUtils.parseNumber("cover.jpg"));
    }

    /** FileSort 0 newest, 1 oldest, 2 name A-Z, 3 name Z-A; folders always first. */
    @Test
    public void fileSortOrders() {
        AppContext.context = RuntimeEnvironment.getApplication();
        FileListFragment list = new FileListFragment();
        // The third argument is true for the three files and false for zdir, which every order
        // keeps first. The fourth is 3000, 2000 and 1000 for a, C and b, matching mode 0's order
        // a, C, b.
        list.adapter.items.add(new FileItem("b.txt", "/x/b.txt", true, 1000, 1, 0, false));
        list.adapter.items.add(new FileItem("a.txt", "/x/a.txt", true, 3000, 1, 0, false));
        list.adapter.items.add(new FileItem("zdir", "/x/zdir", false, 500, 1, 0, false));
        list.adapter.items.add(new FileItem("C.txt", "/x/C.txt", true, 2000, 1, 0, false));
        // browseMode is static, so it is reset to 0 at the end rather than carried into other
        // tests.
        FileListFragment.browseMode = 1;
        String[][] orders = {
            { "zdir", "a.txt", "C.txt", "b.txt" },
            { "zdir", "b.txt", "C.txt", "a.txt" },
            { "zdir", "C.txt", "a.txt", "b.txt" },
            { "zdir", "b.txt", "a.txt", "C.txt" } };
        // Names compare with case: capital C.txt comes before a.txt in A-Z and after it in Z-A.
        for (int mode = 0; mode < 4; mode++) {
            // setPrefInt takes the value first, then the context, the preference file and the key.
            FileUtils.setPrefInt(mode, AppContext.context, "ConfigSetting", "FileSort");
            list.sortEntries();
            List<String> names = new ArrayList<>();
            for (FileItem item : list.adapter.items) {
                names.add(item.name);
            }
            assertEquals("FileSort " + mode, Arrays.asList(orders[mode]), names);
        }
        FileListFragment.browseMode = 0;
    }
}

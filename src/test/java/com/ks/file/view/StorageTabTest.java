/*
 * Robolectric tests for the storage tab, driven the way a user would drive it. Each test writes
 * files under external storage, opens the tab through openStorageTab or openDocs, then taps rows,
 * presses the function-bar buttons and confirms dialogs. After each step it settles so that folder
 * loads and file tasks finish. Helpers keep main and list in fields: names reads the adapter's
 * item names, row builds the view that actually takes clicks, and pressOk and typeInDialog confirm
 * the newest AlertDialog. The tests check the listing order, breadcrumbs, Back, selection and
 * action mode, new folder, delete, rename, copy and move with paste, share, and the intent each
 * file type opens.
 */
package com.ks.file.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ks.file.view.adapter.FileItem;
import com.ks.file.view.adapter.FileItem2;
import com.ks.file.view.adapter.FileListFragment;
import com.ks.file.view.curl.CurlActivity;
import com.ks.file.view.curl.CurlTextActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StorageTabTest {

    private final File root = Environment.getExternalStorageDirectory();
    /**
     * Set by openStorageTab, which every test calls before it uses the helpers below.
     */
    private MainActivity main;
    private FileListFragment list;

    private File write(String relPath, String text) throws Exception {
        File f = new File(root, relPath);
        f.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(f)) {
            w.write(text);
        }
        return f;
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }

    /**
     * Tab index 1 is storage; the fragment is taken from the static pager adapter after settle, so
     * its root list is already loaded.
     */
    private void openStorageTab() {
        main = Launch.start();
        main.getSupportActionBar().setSelectedNavigationItem(1);
        Launch.settle();
        list = MainActivity.pagerAdapter.fileListFragment;
    }

    /**
     * Names in adapter order, used both to check ordering and to find a row's index.
     */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (FileItem item : list.adapter.items) {
            names.add(item.name);
        }
        return names;
    }

    /** The row view the list shows for the named item: its base row on the root list, else its file row. */
    private View row(String name) {
        int i = names().indexOf(name);
        if (i < 0) {
            fail(name + " not in " + names());
        }
        // getView with no convert view builds a new row, so this works whether or not the ListView
        // has laid that position out.
        View row = list.adapter.getView(i, null, list.listView);
        View file = row.findViewById(R.id.file_layout);
        return file.getVisibility() == View.VISIBLE ? file : row.findViewById(R.id.base_layout);
    }

    /**
     * Each tap settles, so any folder load the click starts ends before the next lookup.
     */
    private void tap(String name) {
        row(name).performClick();
        Launch.settle();
    }

    private void back() {
        // Back is sent through the activity's onKeyDown, the same path a hardware key takes.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Launch.settle();
    }

    /** The root list shows Download, DCIM and the storage root with their labels. */
    @Test
    public void rootListShowsShortcuts() {
        openStorageTab();
        // The root list has exactly three rows, each with its base layout visible and the matching
        // label.
        assertEquals(3, list.adapter.getCount());
        String[] labels = { main.getString(R.string.msg_download), main.getString(R.string.msg_image), main.getString(R.string.msg_storage) };
        for (int i = 0; i < 3; i++) {
            View row = list.adapter.getView(i, null, list.listView);
            assertEquals(View.VISIBLE, row.findViewById(R.id.base_layout).getVisibility());
            assertEquals(labels[i], ((TextView) row.findViewById(R.id.tv_base_name)).getText().toString());
        }
        // The image row points at DCIM.
        assertTrue(list.adapter.items.get(1).path.endsWith("/DCIM"));
    }

    /** Open a folder, children sorted with ../ first and hidden skipped; crumb and Back go up. */
    @Test
    public void browseFolderAndGoUp() throws Exception {
        write("Docs/.hidden", "h");
        write("Docs/Sub/c.txt", "c");
        write("Docs/a.txt", "a");
        File b = write("Docs/b.txt", "b");
        // b.txt is made a minute newer, so it sorts ahead of a.txt under the default newest-first
        // order.
        b.setLastModified(b.lastModified() + 60000);
        openStorageTab();

        // From the root list, the storage row opens the storage root, where Docs lives.
        tap(main.getString(R.string.msg_storage));
        tap("Docs");
        // currentPath holds a canonical path, so the expected value is made canonical as well.
        assertEquals(new File(root, "Docs").getCanonicalPath(), list.currentPath);
        // ../ comes first, then the folder, then the files newest first; the dot-file is skipped.
        assertEquals(Arrays.asList("../", "Sub", "b.txt", "a.txt"), names());

        tap("Sub");
        assertEquals(new File(root, "Docs/Sub").getCanonicalPath(), list.currentPath);
        // The second-last crumb is Docs, and clicking its label returns there from Sub.
        FileItem2 docsCrumb = (FileItem2) list.breadcrumbs.get(list.breadcrumbs.size() - 2);
        docsCrumb.label.performClick();
        Launch.settle();
        assertTrue(names().contains("Sub"));

        // The first Back goes from Docs to the storage root, and the second returns to the root
        // list, whose first row is Download.
        back();
        assertTrue(names().contains("Docs"));
        back();
        assertEquals(main.getString(R.string.msg_download), names().get(0));
    }

    /** A folder row shows the count and size that the size pass finds, once the pass ends. */
    @Test
    public void folderRowShowsTotalsOnceSizePassEnds() throws Exception {
        write("Docs/Sub/a.txt", "a");
        openStorageTab();
        // Sub holds one file when the app starts and three when Docs is opened, so the counts 1
        // and then 3 show when the row changed.
        write("Docs/Sub/b.txt", "b");
        write("Docs/Sub/c.txt", "c");
        List<Runnable> held = new ArrayList<>();
        // The size pass started by opening Docs is caught in held, so the row can be read before
        // and after that pass runs.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        tap(main.getString(R.string.msg_storage));
        tap("Docs");
        View row = CategoryFiles.row(list.listView, list.adapter.items.get(names().indexOf("Sub")));
        // The count text carries one space on each side.
        assertEquals(" 1 ", ((TextView) row.findViewById(R.id.tv_count)).getText().toString());
        for (Runnable r : held) {
            r.run();
        }
        Launch.settle();
        row = CategoryFiles.row(list.listView, list.adapter.items.get(names().indexOf("Sub")));
        assertEquals(" 3 ", ((TextView) row.findViewById(R.id.tv_count)).getText().toString());
    }

    private void openDocs() throws Exception {
        openStorageTab();
        tap(main.getString(R.string.msg_storage));
        tap("Docs");
    }

    /** Long press selects, taps toggle, select-all counts all but ../, rename/share off above one. */
    @Test
    public void selectRows() throws Exception {
        write("Docs/a.txt", "a");
        write("Docs/b.txt", "b");
        write("Docs/Sub/c.txt", "c");
        openDocs();

        // A long press starts action mode, shows the function bar and hides the new-folder button;
        // with one item selected, rename is enabled.
        assertTrue(row("a.txt").performLongClick());
        assertTrue(main.actionMode != null);
        assertEquals(View.VISIBLE, main.functionBar.getVisibility());
        assertEquals(View.GONE, MainActivity.dirPlusView.getVisibility());
        assertTrue(main.renameButton.isEnabled());
        // In action mode a tap toggles selection. Two selected items disable rename and share, and
        // a second tap on b.txt deselects it.
        tap("b.txt");
        assertFalse(main.renameButton.isEnabled());
        assertFalse(main.shareButton.isEnabled());
        tap("b.txt");
        assertTrue(main.renameButton.isEnabled());
        assertEquals(1, main.pendingPaths.size());

        main.actionMode.getMenu().performIdentifierAction(R.id.menu_all, 0);
        // Select-all picks a.txt, b.txt and Sub, leaving out ../, and the action-mode title starts
        // with that count.
        assertEquals(3, main.pendingPaths.size());
        assertTrue(main.actionMode.getTitle().toString().startsWith("3"));
        // Back ends action mode and brings back the normal bar and the new-folder button.
        back();
        assertNull(main.actionMode);
        assertEquals(View.GONE, main.functionBar.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.dirPlusView.getVisibility());
    }

    private void pressOk() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirms with the newest dialog's positive button, then settles so the work it starts
        // can finish.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launch.settle();
    }

    private void typeInDialog(String text) {
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(text);
        pressOk();
    }

    /** The folder button creates the named folder in the current folder and lists it. */
    @Test
    public void newFolder() throws Exception {
        write("Docs/a.txt", "a");
        openDocs();
        assertEquals(View.VISIBLE, MainActivity.dirPlusView.getVisibility());
        // The new folder is created in the current folder, Docs.
        MainActivity.dirPlusView.performClick();
        typeInDialog("Fresh");
        assertTrue(new File(root, "Docs/Fresh").isDirectory());
        assertTrue(names().contains("Fresh"));
    }

    /**
     * Delete removes the selected file and folder tree, and an image's media-store row (the app deletes
     * the image through the resolver; Robolectric's provider drops the row but leaves the file).
     */
    @Test
    public void deleteSelection() throws Exception {
        File a = write("Docs/a.txt", "a");
        // tree is Docs/Tree, two levels above deep.txt, so removing it proves the nested folder is
        // deleted as a whole.
        File tree = write("Docs/Tree/In/deep.txt", "d").getParentFile().getParentFile();
        write("Docs/keep.txt", "k");
        openStorageTab();
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DISPLAY_NAME, "p.png");
        v.put(MediaStore.Images.Media.RELATIVE_PATH, "Docs");
        v.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        ContentResolver resolver = main.getContentResolver();
        // The provider fills in the _data path for the inserted row, and an empty file is created
        // there so that Docs lists the image under that name.
        Uri image = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        String imagePath;
        try (Cursor c = resolver.query(image, new String[] { "_data" }, null, null, null)) {
            c.moveToFirst();
            imagePath = c.getString(0);
        }
        new File(imagePath).createNewFile();
        tap(main.getString(R.string.msg_storage));
        tap("Docs");

        // Three items are selected: a.txt by long press, then Tree and the image by taps.
        row("a.txt").performLongClick();
        tap("Tree");
        tap(new File(imagePath).getName());
        main.deleteButton.performClick();
        pressOk();
        assertFalse(a.exists());
        assertFalse(tree.exists());
        try (Cursor c = resolver.query(image, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
        // keep.txt was never selected and must survive, both on disk and in the list.
        assertTrue(new File(root, "Docs/keep.txt").exists());
        assertFalse(names().contains("a.txt") || names().contains("Tree"));
        assertTrue(names().contains("keep.txt"));
    }

    /** Rename gives the file the new name; an empty name changes nothing. */
    @Test
    public void renameFile() throws Exception {
        File a = write("Docs/a.txt", "a");
        openDocs();
        row("a.txt").performLongClick();
        main.renameButton.performClick();
        // An empty name leaves a.txt unchanged; the file is long-pressed again before the real
        // rename.
        typeInDialog("");
        assertTrue(a.exists());

        row("a.txt").performLongClick();
        main.renameButton.performClick();
        typeInDialog("z.txt");
        assertFalse(a.exists());
        assertTrue(new File(root, "Docs/z.txt").exists());
        assertTrue(names().contains("z.txt"));
    }

    /** Copy, then paste onto an existing name asks a new name; move then paste removes the source. */
    @Test
    public void copyMoveAndPaste() throws Exception {
        File a = write("Docs/a.txt", "alpha");
        File b = write("Docs/b.txt", "beta");
        write("Other/a.txt", "old");
        openDocs();

        row("a.txt").performLongClick();
        // After Copy the Paste menu item becomes visible and stays available while the test
        // browses to Other.
        main.copyButton.performClick();
        MenuItem pasteItem = shadowOf(main).getOptionsMenu().findItem(R.id.menu_paste);
        assertTrue(pasteItem.isVisible());
        tap("../");
        tap("Other");
        // The Paste item has no action view, so it is triggered through onOptionsItemSelected.
        assertNull(pasteItem.getActionView());
        main.onOptionsItemSelected(pasteItem);
        // Other already holds a.txt, so paste asks for a new name. a2.txt gets the copy, the old
        // file keeps its text, the source remains, and Paste is hidden again.
        typeInDialog("a2.txt");
        assertFalse(pasteItem.isVisible());
        assertTrue(a.exists());
        assertEquals("old", read(new File(root, "Other/a.txt")));
        assertEquals("alpha", read(new File(root, "Other/a2.txt")));
        assertTrue(names().contains("a2.txt"));

        tap("../");
        tap("Docs");
        row("b.txt").performLongClick();
        main.moveButton.performClick();
        tap("../");
        tap("Other");
        // Other has no b.txt, so the move pastes without asking for a name. The target gets the
        // source's content and the source is deleted.
        main.onOptionsItemSelected(pasteItem);
        Launch.settle();
        assertFalse(b.exists());
        assertEquals("beta", read(new File(root, "Other/b.txt")));
        assertTrue(names().contains("b.txt"));
    }

    /** Share sends the selected file's URI and type. */
    @Test
    public void shareFile() throws Exception {
        File a = write("Docs/a.txt", "a");
        openDocs();
        row("a.txt").performLongClick();
        main.shareButton.performClick();
        // Share starts ACTION_SEND with the file URI as EXTRA_STREAM and a type taken from the
        // .txt extension.
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(Uri.fromFile(a), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("text/plain", sent.getType());
    }

    /** An image opens CurlActivity at it, a .txt shows InfoDialog then the text viewer, others ACTION_VIEW. */
    @Test
    public void openFiles() throws Exception {
        write("Docs/x.png", "x");
        File y = write("Docs/y.png", "y");
        write("Docs/a.txt", "a");
        File pdf = write("Docs/d.pdf", "d");
        openDocs();

        tap("y.png");
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CurlActivity.class.getName(), started.getComponent().getClassName());
        // Both png files in Docs go to the viewer, which starts at the tapped file's canonical
        // path.
        assertEquals(2, CurlActivity.imageList.size());
        assertEquals(y.getCanonicalPath(), CurlActivity.currentImagePath);

        tap("a.txt");
        CategoryFiles.infoDialogClosesItself();
        started = shadowOf(main).getNextStartedActivity();
        assertEquals(CurlTextActivity.class.getName(), started.getComponent().getClassName());

        // Other file types get ACTION_VIEW with the canonical file URI and a MIME type taken from
        // the extension.
        tap("d.pdf");
        started = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.fromFile(pdf.getCanonicalFile()), started.getData());
        assertEquals("application/pdf", started.getType());
    }
}

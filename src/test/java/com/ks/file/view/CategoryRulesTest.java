/*
 * Checks rules behind the file lists under Robolectric: how FileViewDao updates or inserts reading
 * records by path and type, what scanDirectory counts and records, how detectEncoding picks a
 * charset, and how the category and recent lists order items under each FileSort value.
 */
package com.ks.file.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.ks.file.view.adapter.AutoFileFragment;
import com.ks.file.view.adapter.FileItem;
import com.ks.file.view.adapter.FileListFragment;
import com.ks.file.view.adapter.FolderEntry;
import com.ks.file.view.adapter.MediaRecord;
import com.ks.file.view.adapter.RecentFilesFragment;
import com.ks.file.view.config.FileUtils;
import com.ks.file.view.database.FileRecord;
import com.ks.file.view.database.FileViewDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryRulesTest {

    @Before
    public void setUp() {
        AppContext.application = (KSFileView) RuntimeEnvironment.getApplication();
        AppContext.context = AppContext.application;
        // The cache and the folder and file lists are static, so entries left by an earlier test
        // would otherwise spill into the counts below.
        AppContext.cache.clear();
        AutoFileFragment.folderGroups.clear();
        AutoFileFragment.textList.clear();
        AutoFileFragment.zipList.clear();
        AutoFileFragment.textFolderMap.clear();
        AutoFileFragment.zipFolderMap.clear();
    }

    private static File write(File file, byte[] bytes) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /**
     * Every field except path, type, title, page and read flag is fixed; pageAll is 10.
     */
    private static FileRecord record(String path, int type, String title, int page, int isRead) {
        return new FileRecord(title, "n", path, 1, 2, type, "t", page, 0, 0, 0, 0, 100, isRead, 10, 0);
    }

    private static int count(Cursor c) {
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void fileViewDaoUpdatesOrInsertsByPathAndType() {
        FileViewDao dao = new FileViewDao(AppContext.application);
        dao.openWritable();
        // The apostrophe puts a quote character into the path that every save and query below
        // matches on.
        String path = "/sd/it's.txt";
        assertTrue(dao.save(record(path, 0, "first", 5, 1), true));
        // A second save with the same path and type updates the one row. Per the asserts, the
        // title becomes second, while the false flag keeps the stored page 5 and read flag 1,
        // found in columns 8 and 14.
        assertTrue(dao.save(record(path, 0, "second", 9, 0), false));
        Cursor c = dao.queryByPath(path, 0);
        c.moveToFirst();
        assertEquals(1, c.getCount());
        assertEquals("second", c.getString(1));
        assertEquals(5, c.getInt(8));
        assertEquals(1, c.getInt(14));
        c.close();
        // Saving with true writes the page, so it moves from 5 to 9.
        dao.save(record(path, 0, "third", 9, 1), true);
        c = dao.queryByPath(path, 0);
        c.moveToFirst();
        assertEquals(9, c.getInt(8));
        c.close();

        dao.save(record(path, 1, "folder", 1, 0), true);
        dao.save(record("/sd/b.zip", 2, "zip", 1, 0), true);
        assertEquals(1, count(dao.queryByType(0, false)));
        assertEquals(1, count(dao.queryByType(1, false)));
        assertEquals(1, count(dao.queryByType(2, false)));
        // A type outside 0..2, such as 99, gives all three rows.
        assertEquals(3, count(dao.queryByType(99, false)));
        assertEquals(1, count(dao.queryByType(1, true)));

        // Deletion needs both path and type: the type 1 row goes, and the type 0 row with the same
        // path stays.
        dao.deleteByPath(path, 1);
        assertEquals(0, count(dao.queryByPath(path, 1)));
        assertEquals(1, count(dao.queryByPath(path, 0)));
        dao.close();
    }

    @Test
    public void scanDirectoryTotalsAndRecordsTextAndZipFiles() throws Exception {
        File root = new File(RuntimeEnvironment.getApplication().getCacheDir(), "scan");
        FileListFragment.rootPath = root.getPath();
        write(new File(root, "a.txt"), new byte[5]);
        write(new File(root, "b.zip"), new byte[3]);
        write(new File(root, "c.bin"), new byte[2]);
        File sub = write(new File(root, "sub/d.txt"), new byte[4]).getParentFile();
        write(new File(root, ".hidden/e.txt"), new byte[7]);
        write(new File(root, "Android/data/app/f.txt"), new byte[6]);

        // With the second argument false, the .hidden and Android/data files are skipped. a.txt 5
        // + b.zip 3 + c.bin 2 + sub/d.txt 4 gives 4 files and 14 bytes, and only the .txt and .zip
        // names reach the text and zip lists.
        MediaRecord total = FileUtils.scanDirectory(root.getPath(), false, true);
        assertEquals(4, total.fileCount);
        assertEquals(14, total.totalSize);
        // The subfolder's own total, 4 bytes from d.txt, is cached under its path.
        assertEquals(4, ((MediaRecord) AppContext.cache.get(sub.getPath())).totalSize);
        List<String> texts = new ArrayList<>();
        for (Object entry : AutoFileFragment.textList) {
            texts.add(((FolderEntry) entry).name);
        }
        texts.sort(null);
        assertEquals(Arrays.asList("a.txt", "d.txt"), texts);
        assertEquals(1, AutoFileFragment.zipList.size());
        assertEquals(new File(root, "b.zip").getPath(), ((FolderEntry) AutoFileFragment.zipList.get(0)).path);

        // With the second argument true, the Android/data file counts too (14 + 6 = 20 bytes over
        // 5 files), while .hidden/e.txt stays out and the text list still holds two entries.
        total = FileUtils.scanDirectory(root.getPath(), true, true);
        assertEquals(5, total.fileCount);
        assertEquals(20, total.totalSize);
        assertEquals(2, AutoFileFragment.textList.size());
    }

    @Test
    public void detectEncodingNamesTheCharsetOrFallsBackOnTheLanguage() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // Twenty repeats give the detector enough Korean text to tell UTF-8 bytes from EUC-KR
        // bytes.
        String korean = "";
        for (int i = 0; i < 20; i++) {
            korean += "옛날 옛적에 한 마을에 착한 나무꾼이 살았습니다. 그는 매일 산에 올라 나무를 했습니다.\n";
        }
        assertEquals("UTF-8", FileUtils.detectEncoding(write(new File(dir, "u.txt"), korean.getBytes("UTF-8"))));
        assertEquals("EUC-KR", FileUtils.detectEncoding(write(new File(dir, "k.txt"), korean.getBytes("EUC-KR"))));
        // An empty file gives no bytes to judge, so the charset follows AppContext.language: ko
        // gives EUC-KR and en gives UTF-8.
        AppContext.language = "ko";
        assertEquals("EUC-KR", FileUtils.detectEncoding(write(new File(dir, "empty.txt"), new byte[0])));
        AppContext.language = "en";
        assertEquals("UTF-8", FileUtils.detectEncoding(new File(dir, "empty.txt")));
    }

    @Test
    public void categoryAndRecentListsSortByTheStoredOrder() {
        // Modified times of 3000 for the b group, 1000 for a.txt and 2000 for c.txt give each sort
        // order a distinct result.
        FolderEntry folder = new FolderEntry("x.png", "/sd/b/x.png", "/sd", 1);
        folder.modifiedTime = 3000;
        AutoFileFragment.folderGroups.put(folder.folder, folder);
        FolderEntry a = new FolderEntry("a.txt", "/sd/a.txt", "/sd", 1);
        a.modifiedTime = 1000;
        FolderEntry c = new FolderEntry("c.txt", "/sd/c.txt", "/sd", 1);
        c.modifiedTime = 2000;
        AutoFileFragment.textList.addAll(Arrays.asList(a, c));
        AutoFileFragment category = new AutoFileFragment();
        List<List<String>> expected = Arrays.asList(Arrays.asList("b", "c.txt", "a.txt"), Arrays.asList("a.txt", "c.txt", "b"),
                Arrays.asList("a.txt", "b", "c.txt"), Arrays.asList("c.txt", "b", "a.txt"), Arrays.asList("b", "c.txt", "a.txt"));
        // Mode 0 is newest first (b, c.txt, a.txt), 1 is oldest first, 2 is names A-Z and 3 is
        // names Z-A. Mode 4 stores 9, which sorts like 0.
        for (int mode = 0; mode < 5; mode++) {
            FileUtils.setPrefInt(mode == 4 ? 9 : mode, AppContext.context, "ConfigSetting", "FileSort");
            category.refresh();
            List<String> names = new ArrayList<>();
            for (FileItem item : category.adapter.items) {
                names.add(item.displayName);
            }
            assertEquals("mode " + mode, expected.get(mode), names);
        }

        // FileSort is still 9 from the loop, and the recent list comes out newest date first:
        // 3000, 2000, 1000.
        RecentFilesFragment recent = new RecentFilesFragment();
        for (long date : new long[] { 1000, 3000, 2000 }) {
            recent.adapter.items.add(new FileItem("f" + date, "/sd/f" + date, true, date, 1, 0, false));
        }
        recent.sortFiles();
        List<String> names = new ArrayList<>();
        for (Object item : recent.adapter.items) {
            names.add(((FileItem) item).name);
        }
        assertEquals(Arrays.asList("f3000", "f2000", "f1000"), names);
    }
}

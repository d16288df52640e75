/*
 * Tests the text viewer's rules below the panel and keys: paginate, measureWidth, isAscii,
 * renderPage, the stored position lookup and CurlView.setCurrentIndex. Most tests open a written
 * file through TextFiles.open, then read the static CurlTextActivity.pages list. Its entries are
 * cast to TextPage for text and line bounds. The store helper writes a FileRecord through
 * FileViewDao, so the next open reads it.
 */
package com.ks.file.view.curl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;

import com.ks.file.view.AppContext;
import com.ks.file.view.Launch;
import com.ks.file.view.TextFiles;
import com.ks.file.view.database.FileRecord;
import com.ks.file.view.database.FileViewDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.FileWriter;
import java.io.Writer;
import java.nio.file.Files;

/** The viewer's rules: pagination, width measure, ASCII test, stored line to page, index bounds. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextRulesTest {

    /**
     * After a paginate, pages holds TextPage entries; the cast fails on any other kind.
     */
    private static TextPage page(int k) {
        return (TextPage) CurlTextActivity.pages.get(k);
    }

    /**
     * Saves a record for the file carrying the given page and line; every other field is fixed.
     */
    private static void store(File f, int page, int line) {
        FileViewDao dao = new FileViewDao(AppContext.application);
        dao.openWritable();
        dao.save(new FileRecord(f.getName(), f.getName(), f.getPath(), 0, 0, 0, "", page, line, 0, 1, 0, 1, 1, 0, 0), true);
        dao.close();
    }

    @Test
    public void paginateSharesBoundariesCarriesLongLineAndGivesEmptyFileOnePage() throws Exception {
        Launch.start();
        File f = TextFiles.write("rules.txt", 200);
        CurlTextActivity a = TextFiles.open(f).get();
        StringBuilder all = new StringBuilder(page(0).text);
        for (int k = 1; k < CurlTextActivity.pages.size(); k++) {
            // Each page starts at the line the previous one ended on, and all page texts joined
            // give back the file exactly.
            assertEquals(page(k - 1).endLine, page(k).startLine);
            all.append(page(k).text);
        }
        assertEquals(new String(Files.readAllBytes(f.toPath())), all.toString());

        int perPage = page(0).text.split("\n").length;
        // head is page 0 without its last line. The rewrite keeps the rest of page 0, adds a
        // 150-character line too wide to fit, then "end".
        String head = page(0).text.substring(0, page(0).text.lastIndexOf("line "));
        String wide = new String(new char[150]).replace('\0', 'x');
        try (FileWriter w = new FileWriter(f)) {
            w.write(head + wide + "\nend\n");
        }
        a.paginate();
        // The wide line does not share page 0; it moves whole to page 1 with the line after it,
        // giving two pages.
        assertEquals(2, CurlTextActivity.pages.size());
        assertEquals(perPage - 1, page(0).text.split("\n").length);
        assertEquals(wide + "\nend\n", page(1).text);

        // An emptied file still gives one page, with empty text and the label "1 / 1".
        new FileWriter(f).close();
        a.paginate();
        assertEquals(1, CurlTextActivity.pages.size());
        assertEquals("", page(0).text);
        assertEquals("1 / 1", TextFiles.pager(a));
    }

    /** Hangul rows are drawn as tall as measured, so every line of every page lies inside the page. */
    @Test
    public void koreanPagesDrawEveryLineInsideThePage() throws Exception {
        Launch.start();
        File f = new File(Environment.getExternalStorageDirectory(), "korean.txt");
        // The file is written in EUC-KR, so the viewer has to read Korean text that is not UTF-8.
        try (Writer w = new OutputStreamWriter(new FileOutputStream(f), "EUC-KR")) {
            for (int i = 1; i <= 120; i++) {
                w.write(i + " 가나다라 마바사 아자차 카타파하\n");
            }
        }
        CurlTextActivity a = TextFiles.open(f).get();
        int width = a.getWindowManager().getDefaultDisplay().getWidth();
        // height is the display height less 55 dp, the area the test treats as the page.
        int height = a.getWindowManager().getDefaultDisplay().getHeight() - (int) (55 * a.getResources().getDisplayMetrics().density);
        assertTrue(CurlTextActivity.pages.size() > 2);
        for (int k = 0; k < CurlTextActivity.pages.size(); k++) {
            // Each page is drawn into a bitmap twice that tall, so text drawn past the page height
            // shows up as non-background rows below it.
            Bitmap tall = a.renderPage(k, width, 2 * height);
            int last = 0;
            for (int y = 0; y < tall.getHeight(); y++) {
                for (int x = 0; x < width; x += 2) {
                    // last ends as the lowest row with any pixel unlike the top-left one, sampling
                    // every other column.
                    last = tall.getPixel(x, y) != tall.getPixel(0, 0) ? y : last;
                }
            }
            assertTrue("page " + k + " draws to row " + last + " of " + height, last < height);
        }
    }

    @Test
    public void storedLineOpensItsPageLaterPageWinsAndUnknownLineKeepsStoredPage() throws Exception {
        Launch.start();
        File f = TextFiles.write("stored.txt", 200);
        TextFiles.open(f);
        int n = CurlTextActivity.pages.size();
        // The stored page is 0 but the line is page 2's start, so the file opens on the third
        // page.
        store(f, 0, page(2).startLine);
        assertEquals("3 / " + n, TextFiles.pager(TextFiles.open(f).get()));
        // With page 4 and a line past the file's end, the stored page is kept and shows as 5.
        store(f, 4, 100000);
        assertEquals("5 / " + n, TextFiles.pager(TextFiles.open(f).get()));
    }

    @Test
    public void setCurrentIndexKeepsWithinPages() throws Exception {
        Launch.start();
        CurlView curl = TextFiles.curl(TextFiles.open(TextFiles.write("bounds.txt", 200)).get());
        int n = CurlTextActivity.pages.size();
        // Negative indexes clamp to 0. Indexes above the count clamp to n while the last page may
        // curl, and to n - 1 after setAllowLastPageCurl(false).
        curl.setCurrentIndex(-3);
        assertEquals(0, curl.getCurrentIndex());
        curl.setCurrentIndex(n + 3);
        assertEquals(n, curl.getCurrentIndex());
        curl.setAllowLastPageCurl(false);
        curl.setCurrentIndex(n + 3);
        assertEquals(n - 1, curl.getCurrentIndex());
    }

    @Test
    public void measureWidthWeighsCapitalsAndWideLettersAndIsAsciiRejectsAnyHighChar() {
        // The activity is built without setup; these measures are called on strings alone.
        CurlTextActivity a = Robolectric.buildActivity(CurlTextActivity.class).get();
        // Lower-case letters and spaces count 1 each, since "ab cd" is 5. "Ab가" totals 4 and "éé"
        // 3, so capitals and non-ASCII letters weigh differently, and empty is 0.
        assertEquals(4, a.measureWidth("Ab가"));
        assertEquals(5, a.measureWidth("ab cd"));
        assertEquals(3, a.measureWidth("éé"));
        assertEquals(0, a.measureWidth(""));
        // isAscii is true for empty and plain ASCII text and false once any character lies above
        // the ASCII range.
        assertTrue(a.isAscii(""));
        assertTrue(a.isAscii("Plain text, 123!"));
        assertFalse(a.isAscii("café"));
        assertFalse(a.isAscii("한글"));
    }
}

/*
 * Tests that starting the app fills a font table from installed packages' font assets, and that
 * the text viewer's font setting lists and stores those fonts. install builds a zip posing as an
 * APK, with copies of a bundled TrueType font under assets/, and registers it with Robolectric's
 * package manager. rows reads the table back through FontDao as "package/name" strings, in cursor
 * order. The first test checks which packages and asset names are picked and then walks the
 * viewer's font menu; the second seeds a row before the start.
 */
package com.ks.file.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.widget.Spinner;
import android.widget.TextView;

import com.ks.file.view.curl.CurlTextActivity;
import com.ks.file.view.database.FontDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FontTableTest {

    /** Installs a package whose APK holds the given assets, each a real TrueType font. */
    private static void install(String pkg, int flags, String... assets) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getCacheDir(), pkg + ".apk");
        byte[] font;
        // The font must be on the test classpath; if it is absent, in is null and readAllBytes
        // throws.
        try (InputStream in = FontTableTest.class.getClassLoader().getResourceAsStream("fonts/AndroidClock.ttf")) {
            font = in.readAllBytes();
        }
        // Every asset, readme.txt included, gets the same font bytes, so only the file name and
        // the package decide what is taken.
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(apk))) {
            for (String a : assets) {
                z.putNextEntry(new ZipEntry("assets/" + a));
                z.write(font);
                z.closeEntry();
            }
        }
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = pkg;
        // FLAG_SYSTEM or 0 decides whether the package counts as a system package.
        p.applicationInfo.flags = flags;
        // Both source paths point to the zip, so reading the package's assets opens this file.
        p.applicationInfo.sourceDir = apk.getPath();
        p.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(p);
    }

    private static List<String> rows() {
        List<String> rows = new ArrayList<String>();
        FontDao dao = new FontDao(AppContext.application);
        dao.openReadable();
        Cursor c = dao.queryAll();
        while (c.moveToNext()) {
            // Columns 1 and 2 are read as package and font name, matching the expected strings.
            rows.add(c.getString(1) + "/" + c.getString(2));
        }
        c.close();
        dao.close();
        return rows;
    }

    /** The start fills the font table from system packages' font assets; the viewer lists it. */
    @Test
    public void startFillsFontTableAndViewerListsIt() throws Exception {
        install("kr.fonts.nanum", ApplicationInfo.FLAG_SYSTEM, "Nanum.ttf", "readme.txt", "Gothic.TTF");
        install("org.user.fonts", 0, "User.ttf");
        install("com.android.fonts", ApplicationInfo.FLAG_SYSTEM, "Droid.ttf");

        Launch.start();
        // Only Nanum.ttf is stored. readme.txt and the upper-case Gothic.TTF are skipped, and so
        // are the non-system user package and the system package com.android.fonts.
        assertEquals("[kr.fonts.nanum/Nanum.ttf]", rows().toString());

        CurlTextActivity a = TextFiles.open(TextFiles.write("font.txt", 50)).get();
        TextFiles.tapCentre(TextFiles.curl(a));
        a.findViewById(R.id.iv_setting_plue).performClick();
        a.findViewById(R.id.tv_font_type).performClick();
        Spinner fonts = a.findViewById(R.id.spinner_font);
        // Two spinner entries: the default-font string at position 0, then each font in the table.
        assertEquals(2, fonts.getCount());
        assertEquals(a.getString(R.string.msg_setting_font_default), fonts.getItemAtPosition(0));
        assertEquals("Nanum.ttf", fonts.getItemAtPosition(1));

        // Selecting updates the label at once, but the preferences are written only when OK is
        // pressed.
        fonts.setSelection(1);
        Launch.settle();
        assertEquals("Nanum.ttf", ((TextView) a.findViewById(R.id.tv_font_type)).getText().toString());
        a.findViewById(R.id.btn_ok).performClick();
        SharedPreferences prefs = a.getSharedPreferences("ConfigSetting", 0);
        // The font name and its package are stored as separate keys.
        assertEquals("Nanum.ttf", prefs.getString("FontType", ""));
        assertEquals("kr.fonts.nanum", prefs.getString("FontTypePackage", ""));
    }

    /** With rows stored, a start adds only the new fonts of the packages already in the table. */
    @Test
    public void laterStartAddsOnlyNewFontsOfKnownPackages() throws Exception {
        FontDao dao = new FontDao(RuntimeEnvironment.getApplication());
        dao.openWritable();
        // A row stored before the start stands for an earlier run; the table is then no longer
        // empty.
        dao.insert(new FileItem("kr.fonts.nanum", "Nanum.ttf", 0L, 0L));
        dao.close();
        install("kr.fonts.nanum", ApplicationInfo.FLAG_SYSTEM, "Nanum.ttf", "Myeongjo.otf");
        install("kr.fonts.other", ApplicationInfo.FLAG_SYSTEM, "Other.ttf");
        Launch.start();
        // Only Myeongjo.otf is added, from the package already in the table; kr.fonts.other is
        // ignored even though it is a system package. It also shows that .otf assets are accepted.
        assertEquals("[kr.fonts.nanum/Nanum.ttf, kr.fonts.nanum/Myeongjo.otf]", rows().toString());
    }
}

/*
 * Drives the text viewer end to end under Robolectric. Each test starts the app with Launch.start,
 * writes a numbered-line file with TextFiles.write and opens it with TextFiles.open. It then acts
 * through volume keys, swipes, clicks and seek-bar callbacks. Checks read the pager label, the
 * curl view's index, the ConfigSetting preferences, the stored database row and the recent list.
 * The tests share static state on CurlTextActivity and MainActivity, so each builds its own file
 * and activity rather than relying on another test's.
 */
package com.ks.file.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.ks.file.view.adapter.FileItem;
import com.ks.file.view.curl.CurlTextActivity;
import com.ks.file.view.curl.CurlView;
import com.ks.file.view.database.FileViewDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextViewerTest {

    /**
     * Reads the fill colour of a colour button's background. It casts the background to
     * GradientDrawable, so a button painted any other way fails here rather than in the assertion.
     */
    private static int buttonColor(CurlTextActivity a, int id) {
        return ((GradientDrawable) a.findViewById(id).getBackground()).getColor().getDefaultColor();
    }

    /** Sets the picker's red, green and blue bars and presses OK. */
    private static void pick(int r, int g, int b) {
        // Takes the most recently shown AlertDialog, which is the picker opened by the caller's
        // click just before; calling pick without that click would act on whatever dialog came
        // last.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The picker's custom area holds one ViewGroup whose children 1, 2 and 3 are the red,
        // green and blue bars; child 0 is left alone.
        ViewGroup bars = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.custom)).getChildAt(0);
        ((SeekBar) bars.getChildAt(1)).setProgress(r);
        ((SeekBar) bars.getChildAt(2)).setProgress(g);
        ((SeekBar) bars.getChildAt(3)).setProgress(b);
        // The positive button applies the chosen colour; settle then lets posted work run before
        // the caller inspects the button.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launch.settle();
    }

    /** A long file opens paginated at "1 / N"; a stored position reopens on its page; no book closes. */
    @Test
    public void opensPaginatedAndReopensAtStoredPage() throws Exception {
        // The app is started before any file is written or opened, so the viewer opens inside a
        // running application.
        Launch.start();
        File book = TextFiles.write("novel.txt", 200);
        ActivityController<CurlTextActivity> c = TextFiles.open(book);
        String pager = TextFiles.pager(c.get());
        // 200 lines must need more than one page, so the label must read "1 / N" with N above 1;
        // the message argument prints the actual label on failure.
        assertTrue(pager, pager.matches("1 / \\d+") && !pager.equals("1 / 1"));
        // Two presses move to index 2; destroying the activity then stores that position for the
        // next open.
        TextFiles.key(c.get(), KeyEvent.KEYCODE_VOLUME_DOWN);
        TextFiles.key(c.get(), KeyEvent.KEYCODE_VOLUME_DOWN);
        c.pause().stop().destroy();

        CurlTextActivity again = TextFiles.open(book).get();
        // Reopening the same file keeps the total and lands on the third page, e.g. "1 / 9"
        // becomes "3 / 9", which is index 2.
        assertEquals(pager.replace("1 /", "3 /"), TextFiles.pager(again));
        assertEquals(2, TextFiles.curl(again).getCurrentIndex());

        // With no current book, setup finishes the viewer instead of showing a page.
        CurlTextActivity.currentBook = null;
        assertTrue(Robolectric.buildActivity(CurlTextActivity.class).setup().get().isFinishing());
    }

    /** Volume keys turn pages with notices at both ends; the seek bar jumps on release; a curl back. */
    @Test
    public void volumeKeysAndSeekBarTurnPages() throws Exception {
        Launch.start();
        CurlTextActivity a = TextFiles.open(TextFiles.write("keys.txt", 200)).get();
        CurlView curl = TextFiles.curl(a);
        // At index 0 volume-up cannot go back, so it shows the first-page toast and the index
        // stays 0.
        TextFiles.key(a, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(a.getString(R.string.alert_msg_page_frist), ShadowToast.getTextOfLatestToast());
        assertEquals(0, curl.getCurrentIndex());
        TextFiles.key(a, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(1, curl.getCurrentIndex());
        // Dropping the first character leaves " / N"; this relies on the current page number being
        // one digit, as "2" is here.
        String total = TextFiles.pager(a).substring(1);
        assertEquals("2" + total, TextFiles.pager(a));
        // substring(3) strips " / " to leave N, and the last index is N - 1, e.g. " / 9" gives 8.
        int last = Integer.parseInt(total.substring(3)) - 1;

        SeekBar bar = a.findViewById(R.id.sbar_page);
        // The listener is taken from the shadow so the test can play the start and stop of a drag
        // itself.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(last);
        // Moving the bar during a drag does not turn the page; the index stays 1 until the drag
        // ends.
        assertEquals(1, curl.getCurrentIndex());
        drag.onStopTrackingTouch(bar);
        // Releasing the bar jumps the curl view to the bar's progress, and the label shows index +
        // 1.
        assertEquals(last, curl.getCurrentIndex());
        assertEquals(last + 1 + total, TextFiles.pager(a));
        TextFiles.key(a, KeyEvent.KEYCODE_VOLUME_DOWN);
        // At the last index volume-down shows the last-page toast and keeps the index.
        assertEquals(a.getString(R.string.alert_msg_page_last), ShadowToast.getTextOfLatestToast());
        assertEquals(last, curl.getCurrentIndex());
        // A swipe from the left edge to the right edge curls one page back.
        TextFiles.swipe(curl, 10, curl.getWidth() - 10);
        assertEquals(last - 1, curl.getCurrentIndex());
        assertEquals(last + total, TextFiles.pager(a));
    }

    /** The centre tap opens the panel; Save repaginates and stores, Cancel restores, colours. */
    @Test
    public void settingsPanelSavesCancelsAndColours() throws Exception {
        Launch.start();
        CurlTextActivity a = TextFiles.open(TextFiles.write("panel.txt", 200)).get();
        SharedPreferences prefs = a.getSharedPreferences("ConfigSetting", 0);
        View panel = a.findViewById(R.id.layout_setting);
        assertEquals(View.GONE, panel.getVisibility());
        // A tap with no horizontal movement in the middle of the page opens the panel instead of
        // turning a page.
        TextFiles.tapCentre(TextFiles.curl(a));
        assertEquals(View.VISIBLE, panel.getVisibility());
        a.findViewById(R.id.iv_setting_plue).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_setting_desc).getVisibility());

        String before = TextFiles.pager(a);
        ((SeekBar) a.findViewById(R.id.sbar_size_value)).setProgress(15);
        // Bar progress 15 is saved on OK as FontSize 25, and the larger font changes the page
        // total.
        a.findViewById(R.id.btn_ok).performClick();
        assertEquals(25, prefs.getInt("FontSize", 0));
        // Only the part from '/' on is compared, so the check is on the total whatever the current
        // page is.
        assertNotEquals(before.substring(before.indexOf('/')), TextFiles.pager(a).substring(TextFiles.pager(a).indexOf('/')));
        assertEquals(View.GONE, panel.getVisibility());

        TextFiles.tapCentre(TextFiles.curl(a));
        a.findViewById(R.id.iv_setting_plue).performClick();
        // The font button's colour is kept so Cancel can be checked to put it back.
        int font = buttonColor(a, R.id.tv_color_font);
        a.findViewById(R.id.tv_color_font).performClick();
        pick(255, 0, 0);
        // The picked red shows on the button at once, before Save or Cancel.
        assertEquals(0xffff0000, buttonColor(a, R.id.tv_color_font));
        // Cancel returns the button to the colour it had before the pick.
        a.findViewById(R.id.btn_cancel).performClick();
        assertEquals(font, buttonColor(a, R.id.tv_color_font));

        TextFiles.tapCentre(TextFiles.curl(a));
        a.findViewById(R.id.iv_setting_plue).performClick();
        a.findViewById(R.id.tv_color_backgorund).performClick();
        pick(0, 0, 255);
        assertEquals(0xff0000ff, buttonColor(a, R.id.tv_color_backgorund));
        // Picking theme entry 1 after the manual blue overrides it: OK then saves white text on a
        // black back, not the picked colour.
        a.findViewById(R.id.tv_color_type).performClick();
        ((Spinner) a.findViewById(R.id.spinner_color)).setSelection(1);
        // Lets the spinner's selection callback run before OK is pressed.
        Launch.settle();
        a.findViewById(R.id.btn_ok).performClick();
        assertEquals(0xffffffff, prefs.getInt("FontColor", 0));
        assertEquals(0xff000000, prefs.getInt("FontBackColor", 0));
    }

    /** Under every theme preset both colour labels stand out from the colour their button is painted. */
    @Test
    public void colourLabelsReadableUnderEveryTheme() throws Exception {
        Launch.start();
        CurlTextActivity a = TextFiles.open(TextFiles.write("themes.txt", 20)).get();
        a.findViewById(R.id.tv_color_type).performClick();
        Spinner themes = a.findViewById(R.id.spinner_color);
        assertEquals(4, themes.getCount());
        for (int t = 0; t < themes.getCount(); t++) {
            // The listener is called directly for each position, so each preset is applied even
            // where the spinner's own selection would not change.
            themes.getOnItemSelectedListener().onItemSelected(themes, null, t, t);
            for (int id : new int[] {R.id.tv_color_font, R.id.tv_color_backgorund}) {
                TextView label = a.findViewById(id);
                // Contrast is the luminance gap between the label's text and its button's fill. If
                // the label has a text shadow, the shadow's gap also counts and the larger is
                // kept.
                float back = Color.luminance(buttonColor(a, id));
                float contrast = Math.abs(Color.luminance(label.getCurrentTextColor()) - back);
                if (label.getShadowRadius() > 0) {
                    contrast = Math.max(contrast, Math.abs(Color.luminance(label.getShadowColor()) - back));
                }
                // Each gap must exceed 0.5 on luminance's 0 to 1 scale, e.g. white text at 1.0 on
                // a fill at 0.3 passes with 0.7.
                assertTrue("theme " + t + ": " + label.getText(), contrast > 0.5f);
            }
        }
    }

    /** With speech on, the page shown is read, and a turned page is read. */
    @Test
    public void speechReadsTurnedPage() throws Exception {
        MainActivity main = Launch.start();
        // ViewTTS is set to 1 before opening so the viewer starts with speech on.
        main.getSharedPreferences("ConfigSetting", 0).edit().putInt("ViewTTS", 1).commit();
        CurlTextActivity a = TextFiles.open(TextFiles.write("speech.txt", 200)).get();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The test fires the engine's init callback with SUCCESS itself; only after that is the
        // shown page spoken.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        String first = shadowOf(tts).getLastSpokenText();
        assertTrue(first, first.startsWith("line 1\nline 2\n"));

        CurlView curl = TextFiles.curl(a);
        // A right-to-left swipe turns forward to index 1.
        TextFiles.swipe(curl, curl.getWidth() - 10, 10);
        assertEquals(1, curl.getCurrentIndex());
        int next = first.split("\n").length + 1;
        assertTrue(shadowOf(tts).getLastSpokenText().startsWith("line " + next + "\nline " + (next + 1) + "\n"));
    }

    /** Leaving stores the page as a read type-0 row, and the recent tab lists the file. */
    @Test
    public void leavingStoresPositionAndRecentListsFile() throws Exception {
        Launch.start();
        File book = TextFiles.write("recent.txt", 200);
        ActivityController<CurlTextActivity> c = TextFiles.open(book);
        TextFiles.key(c.get(), KeyEvent.KEYCODE_VOLUME_DOWN);
        // One forward turn, then destroying the activity writes the row that is read below.
        c.pause().stop().destroy();

        FileViewDao dao = new FileViewDao(AppContext.application);
        dao.openReadable();
        // Looks the row up by the file's path with type 0.
        Cursor row = dao.queryByPath(book.getPath(), 0);
        assertTrue(row.moveToFirst());
        // Columns 8 and 14 of the row must each read 1 after one page turn.
        assertEquals(1, row.getInt(8));
        assertEquals(1, row.getInt(14));
        row.close();
        dao.close();
        // The recent tab's first item must be the file just left.
        FileItem listed = (FileItem) MainActivity.pagerAdapter.recentFilesFragment.listView.getAdapter().getItem(0);
        assertEquals(book.getPath(), listed.path);
    }
}
